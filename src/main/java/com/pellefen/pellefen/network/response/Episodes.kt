/*
 * Holds one episode parsed by Gson from JSON, each field taken from its annotated key and left
 * null when that key is missing.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * Episode number is read as Int but season number as String; the var fields stay writable after
 * parsing, unlike the val ones.
 */
data class Episodes(

        @field:SerializedName("id")
        val id: String? = null,
        @field:SerializedName("name")
        val name: String? = null,
        @field:SerializedName("thumbnail")
        val thumbnail: String? = null,
        @field:SerializedName("episode_nr")
        val episodeNumber: Int? = null,
        @field:SerializedName("description")
        var description: String? = null,
        @field:SerializedName("duration")
        val duration: String? = null,
        @field:SerializedName("season_nr")
        var seasonNumber: String? = null,
        @field:SerializedName("offer")
        val offer: Offer? = null,
        @field:SerializedName("resume")
        var resume: Resume? = null,
        @field:SerializedName("entitlement")
        var entitlement: EpisodeEntitlement? = null,
        @field:SerializedName("moneType")
        var moneType: String? = null

)
