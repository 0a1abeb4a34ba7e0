/*
 * Maps a JSON entry with ext_x_version, src and type keys; each property is nullable without a
 * default.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class PlayListBC(
    @SerializedName("ext_x_version") val extXVersion: String?,
    @SerializedName("src") val src: String?,
    @SerializedName("type") val type: String?
)
