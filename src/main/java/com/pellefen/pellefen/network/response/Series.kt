/*
 * Describes a series with its nested Seasons entries, its season count and a first episode value,
 * all nullable.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
data class Series(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("seasons")
    val seasons: List<Seasons>? = null,

    @SerializedName("seasons_count")
    val seasonsCount: Int? = null,

    @SerializedName("first_episode")
    val firstEpisode: String? = null
)
