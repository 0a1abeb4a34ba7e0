/*
 * Carries a user id, which Gson writes under the JSON key "user_id".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class DeleteAccountRequest(
	@SerializedName("user_id") var userId: String = ""
)
