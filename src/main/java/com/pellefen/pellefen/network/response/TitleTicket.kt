/*
 * Gson model of a title entry: its text fields, genres, entitlement, resume state, rating, release
 * year and three poster strings. Every field defaults to null, so any key missing from the JSON
 * stays null.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * The three poster fields are var, so callers can swap them after parsing. All other fields keep
 * whatever Gson set.
 */
data class TitleTicket (
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("entitlement")
    val entitlement: Entitlement? = null,
    @SerializedName("genres")
    val genres: List<Genres>? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("poster_h")
    var posterH: String? = null,
    @SerializedName("poster_v")
    var posterV: String? = null,
    @SerializedName("poster_tv")
    var posterTv: String? = null,
    @SerializedName("rated")
    val rated: String? = null,
    @SerializedName("release_year")
    val releaseYear: Int? = null,
    @SerializedName("resume")
    val resume: Resume? = null,
    @SerializedName("type")
    val type: String? = null
)
