/*
 * Maps an entitlement JSON object through Gson, nesting a TicketMedia and per-episode
 * EpisodeEntitlement records.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Entitlement(
    @SerializedName("id") var id: String? = null,
    @SerializedName("media") val media: TicketMedia? = null,
    @SerializedName("remaining") val remaining: String? = null,
    @SerializedName("remaining_sec") val remainingSec: Int? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("title_id") val titleId: String? = null,
    @SerializedName("episodes") val episodes: List<EpisodeEntitlement>? = null,
)
