/*
 * Gson model pairing a title id with a liked flag; either is null when its key is absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class TitlesRating (
    @SerializedName("title_id")
    val titleId: String? = null,
    @SerializedName("liked")
    val liked: Boolean? = null
)
