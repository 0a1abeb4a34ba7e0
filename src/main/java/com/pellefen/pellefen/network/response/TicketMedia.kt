/*
 * Gson model naming media by id and type, with optional season and episode numbers read from
 * snake_case keys.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class TicketMedia(
    @SerializedName("episode_nr")
    val episodeNr: Int? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("season_nr")
    val seasonNr: Int? = null,
    @SerializedName("type")
    val type: String? = null
)
