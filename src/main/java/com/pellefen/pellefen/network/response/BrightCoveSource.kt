/*
 * Parses a Brightcove video entry, mapping the JSON keys sources and name to playlist and title,
 * and converts it for JWPlayer.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class BrightCoveSource(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("sources")
    val playlist: List<PlayListBC>? = null,
    @SerializedName("name")
    val title: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("thumbnail_sources")
    val thumbnailTracks: List<ThumbnailBC>? = null
) {
    /**
     * Copies only description and title; the playlist and thumbnail fields are not passed on.
     */
    fun toJWPlayerSrc(): JWPlayerSource = JWPlayerSource(
        description = description, title = title
    )
}
