/*
 * Models one continue-watching entry read by Gson, with display text, three poster variants,
 * resume and entitlement state, and nested series or movie data. Absent keys leave their nullable
 * fields null.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * JSON key serie feeds series; resume and entitlement stay reassignable.
 */
data class ContinueWatchingMedia(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("rated")
    val rated: String? = null,
    @SerializedName("genres")
    val genres: List<Genres>? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("poster_h")
    val posterH: String? = null,
    @SerializedName("poster_v")
    val posterV: String? = null,
    @SerializedName("poster_tv")
    val posterTv: String? = null,
    @SerializedName("resume")
    var resume: Resume? = null,
    @SerializedName("entitlement")
    var entitlement: Entitlement? = null,
    @SerializedName("serie")
    val series: Series? = null,
    @SerializedName("movie")
    val movie: Movie? = null
)
