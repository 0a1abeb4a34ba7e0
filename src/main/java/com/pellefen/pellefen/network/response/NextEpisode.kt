/*
 * Holds one episode record that Gson maps from snake_case JSON keys such as episode_nr; every
 * field is nullable, and only season is mutable.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class NextEpisode(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("episode_nr") val episodeNumber: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("season") var season: Seasons? = null,
)
