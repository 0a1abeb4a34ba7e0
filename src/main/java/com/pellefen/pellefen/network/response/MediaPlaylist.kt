/*
 * Gson-mapped playlist response holding an id, ads and mux settings, a title and sources, each
 * nullable and left null when its JSON key is missing.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key sources is read into playlistProvider, so the Kotlin name differs from the key in
 * the JSON.
 */
data class MediaPlaylist(

    @SerializedName("id") val id: String? = null,
    @SerializedName("ads") val ads: Ads? = null,
    @SerializedName("mux") val mux: Mux? = null,
    @SerializedName("player_title") val playerTitle: String? = null,
    @SerializedName("sources") val playlistProvider: PlaylistProvider? = null,
    @SerializedName("share") val share: String? = null,
    @SerializedName("sub_property_id") val subPropertyId: String? = null,
    @SerializedName("theme") val theme: String? = null,
    @SerializedName("title") val title: Title? = null,
    @SerializedName("type") val type: String? = null

)
