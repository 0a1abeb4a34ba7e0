package com.pellefen.pellefen.network.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The VAST tag: baseUrl plus macros, a JSON object whose entries become query parameters.
 */
data class Ads(
    @SerializedName("base_url") val baseUrl: String? = null,
    @SerializedName("macros") val macros: JsonElement? = null
)
