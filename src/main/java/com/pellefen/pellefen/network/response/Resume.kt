package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * Where the user left a title. completed is the percentage watched; for a series the episode
 * fields name the last episode played and episodesWatching holds one entry per episode started.
 */
data class Resume(
    @SerializedName("id") val id: String? = null,
    @SerializedName("media_id") val mediaId: String? = null,
    @SerializedName("episode_id") val episodeId: String? = null,
    @SerializedName("episode_name") val episodeName: String? = null,
    @SerializedName("episode_number") val episodeNumber: Int? = null,
    @SerializedName("episode_season_number") val episodeSeasonNumber: Int? = null,
    @SerializedName("episode_description") val episodeDescription: String? = null,
    @SerializedName("remaining") val remaining: String? = null,
    @SerializedName("completed") val completed: Int? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("episodes_watching") val episodesWatching: List<Resume>? = null
)
