/*
 * Carries an ID token, which Gson writes under the JSON key "id_token".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class LoginAccessTokenGoogleRequest(
	@SerializedName("id_token") var idToken: String = ""
)
