/*
 * Wraps one optional string field in a Gson-parsed response.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(
    @SerializedName("") val data: String? = null
)
