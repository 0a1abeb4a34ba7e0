package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

/**
 * Sign-up body. Null fields are left out of the JSON; a birthdate is written yyyy-MM-dd.
 */
data class RegisterRequest(
	@SerializedName("first_name") var firstName: String = "",
	@SerializedName("last_name") var lastName: String = "",
	@SerializedName("birthdate") var birthdate: String? = null,
	@SerializedName("email") var email: String = "",
	@SerializedName("password") var password: String = "",
	@SerializedName("gender") var gender: Int = 0,
	@SerializedName("profile_picture") var profilePicture: String? = null
)
