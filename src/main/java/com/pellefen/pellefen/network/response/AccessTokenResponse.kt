package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * Answer of the token, social and toolbox logins. newAccount is true when the login created the
 * account.
 */
data class AccessTokenResponse(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("new_account") val newAccount: Boolean? = null
)
