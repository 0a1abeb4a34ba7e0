/*
 * Wraps a nullable list of TitlesRating entries read from the JSON titles key.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class ProfileRatingResponse(
    @SerializedName("titles") val titles: List<TitlesRating>? = null
)
