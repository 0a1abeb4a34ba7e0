/*
 * Holds nullable name and character fields that Gson reads from same-named keys.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Director(
    @SerializedName("name") val name: String? = null,
    @SerializedName("character") val character: String? = null,
)
