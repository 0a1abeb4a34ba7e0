/*
 * Gson model of one source entry, with nullable file, type and label strings.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Sources(
    @SerializedName("file")
    val file:String?=null,
    @SerializedName("type")
    val type:String?=null,
    @SerializedName("label")
    val label:String?=null,
)
