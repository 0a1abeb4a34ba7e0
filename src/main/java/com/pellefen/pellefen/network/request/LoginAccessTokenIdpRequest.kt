/*
 * Property accessToken is written by Gson under the JSON key "user_token", not "accessToken".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class LoginAccessTokenIdpRequest(
	@SerializedName("user_token") var accessToken: String = ""
)
