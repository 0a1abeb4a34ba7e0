package com.pellefen.pellefen.utils

import com.pellefen.pellefen.network.response.Genres
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * First letters of the first two words, upper case: "juan pérez" gives "JP".
 */
fun String.nameInitials(): String =
    trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.first().uppercase() }

/**
 * Rewrites a date written in pattern as yyyy-MM-dd, e.g. "31-12-1990" with "dd-MM-yyyy" gives
 * "1990-12-31". Text that does not parse is returned unchanged.
 */
fun String.toDateFormat(pattern: String): String = try {
    val input = SimpleDateFormat(pattern, Locale.US)
    input.isLenient = false
    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(input.parse(this)!!)
} catch (e: Exception) {
    this
}

/**
 * Genre names joined by six spaces, e.g. "Drama      Comedia". Genres without a name are skipped.
 */
fun List<Genres>.genresToString(): String = mapNotNull { it.name }.joinToString("      ")

@JvmName("genresToStringOf")
fun genresToString(genres: List<Genres>): String = genres.genresToString()

/**
 * How many items are left over above the last multiple of divisor: 10 and 3 give 1.
 */
fun Int.remainder(divisor: Int): Int = this % divisor

@JvmName("remainderOf")
fun remainder(value: Int, divisor: Int): Int = value.remainder(divisor)

fun millisecondDifference(end: Long, start: Long): Long = end - start

/**
 * baseUrl plus path, with params appended as an encoded query string.
 */
fun toURLEncode(path: String, baseUrl: String, params: Map<String, String>): String {
    val query = params.entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
    }
    val url = baseUrl + path
    return if (query.isEmpty()) url else url + (if (url.contains("?")) "&" else "?") + query
}
