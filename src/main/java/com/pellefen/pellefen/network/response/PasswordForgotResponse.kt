/*
 * Wraps the single sent_to value of a JSON reply, typed as a non-null String.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class PasswordForgotResponse (
    @SerializedName("sent_to") val sentTo: String
)
