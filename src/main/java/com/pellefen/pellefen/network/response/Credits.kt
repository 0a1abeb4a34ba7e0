/*
 * Holds a nullable name and character that Gson or kotlinx.serialization can map from JSON.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Credits(
    @SerializedName("name") val name: String? = null,
    @SerializedName("character") val character: String? = null,
)
