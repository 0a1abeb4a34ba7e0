package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * sentTo is the address the activation e-mail went to.
 */
data class AccountConfirmResponse(
    @SerializedName("sent_to") val sentTo: String? = null
)
