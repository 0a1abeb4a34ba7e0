/*
 * Bundles grant type, user credentials, refresh token and client credentials into one Gson body,
 * and each field defaults to an empty string.
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class LoginAccessTokenRequest(
	@SerializedName("grant_type") var grantType: String = "",
	@SerializedName("username") var username: String = "",
	@SerializedName("password") var password: String = "",
	@SerializedName("refresh") var refreshToken: String = "",
	@SerializedName("client_id") var clientId: String = "",
	@SerializedName("client_secret") var clientSecret: String = ""
)
