/*
 * Holds an asset's url and type parsed from JSON; each is null when absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Assets(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("type")
    val type: String? = null
)
