package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * birthdate is parsed with RestClient's date format; createdAt stays text with a zone offset, as
 * toDateFull reads it.
 */
data class ProfileResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("birthdate") val birthdate: Date? = null,
    @SerializedName("profile_picture") val profilePicture: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
