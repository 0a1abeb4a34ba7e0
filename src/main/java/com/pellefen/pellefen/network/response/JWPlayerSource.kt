package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * A JW Player playlist document. Every parameter has a default, so JWPlayerSource() is an empty
 * source with a null playlist.
 */
data class JWPlayerSource(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("playlist") val playlist: List<Playlist?>? = null
)
