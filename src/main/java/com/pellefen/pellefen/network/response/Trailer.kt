/*
 * Trailer with a Playlist list. id has no annotation, so Gson matches it by field name.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Trailer(
    val id: String? = null,
    @SerializedName("playlist")
    val playlist: List<Playlist>? = null
)
