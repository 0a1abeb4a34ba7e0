/*
 * Carries an access token, serialized by Gson under the camel-case key "accessToken".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class LoginAccessTokenFacebookRequest(
	@SerializedName("accessToken") var accessToken: String = ""
)
