/*
 * Carries an email address, serialized by Gson under the key "email".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class PasswordForgotRequest(
	@SerializedName("email") var email: String = ""
)
