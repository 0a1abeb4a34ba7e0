/*
 * Gson model wrapping a single nullable thumbnail source string from JSON.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class ThumbnailBC(
    @SerializedName("src")
    val src:String?
)
