/*
 * Holds one episode-level entitlement entry as Gson parses it; every field is nullable and
 * read-only.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class EpisodeEntitlement(
    @SerializedName("id") val id: String? = null,
    @SerializedName("entitlement_id") val entitlementId: String? = null,
    @SerializedName("episode_nr") val episodeNr: Int? = null,
    @SerializedName("remaining") val remaining: String? = null,
    @SerializedName("remaining_sec") val remainingSec: Int? = null,
    @SerializedName("season_nr") val seasonNr: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("type") val type: String? = null,
)
