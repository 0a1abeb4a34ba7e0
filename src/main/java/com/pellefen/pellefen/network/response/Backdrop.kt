/*
 * Backdrop url and type parsed from JSON; either is null when missing.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Backdrop(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("type")
    val type: String? = null
)
