package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

/**
 * Profile update: gender carries a gender id, birthdate a date written yyyy-MM-dd (RestClient's
 * date format, the one toDateFormat writes).
 */
data class UpdateDataRequest(
	@SerializedName("gender") var gender: String = "",
	@SerializedName("birthdate") var birthdate: String = ""
)
