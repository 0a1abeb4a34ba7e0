package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Serializable because the Algolia search models hold it.
 */
@Serializable
data class Genres(
    @SerializedName("name") val name: String? = null
)
