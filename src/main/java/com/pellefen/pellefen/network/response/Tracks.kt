/*
 * Gson model of one track entry with its file, kind and label strings, each null when omitted.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Tracks (
    @SerializedName("file")
    val file: String? = null,
    @SerializedName("kind")
    val kind: String? = null,
    @SerializedName("label")
    val label: String? = null
)
