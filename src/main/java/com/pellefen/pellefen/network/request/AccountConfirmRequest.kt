/*
 * Holds an email address that Gson serializes under the JSON key "email".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class AccountConfirmRequest(
	@SerializedName("email") var email: String = ""
)
