/*
 * Gson model of a token reply holding the access token and its type string; absent keys stay null.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class ToolboxTokenResponse (
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("token_type")
    val tokenType: String? = null
)
