/*
 * Holds a movie's id, duration and end-credits start, each read from JSON as a nullable string.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Movie(
    @SerializedName("id") val id: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("end_credits_start") val endCreditsStart: String? = null,
)
