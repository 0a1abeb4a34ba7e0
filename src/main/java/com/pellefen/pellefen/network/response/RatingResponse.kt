package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * The rated title; null when the key is missing.
 */
data class RatingResponse(
    @SerializedName("title_id") val titleId: String? = null
)
