package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * One country's pay-TV operators in the toolbox list, e.g. countryCode "CL".
 */
data class IDPSource(
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("idp") val idp: List<Idp?> = emptyList()
)
