/*
 * Groups a media id with nullable lists of Sources and Tracks, read by Gson from the mediaid,
 * sources and tracks keys.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Playlist(

    @SerializedName("mediaid") val mediaId: String? = null,
    @SerializedName("sources") val sources: List<Sources>? = null,
    @SerializedName("tracks") val tracks: List<Tracks>? = null,
)
