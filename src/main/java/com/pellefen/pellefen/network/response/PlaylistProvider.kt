/*
 * Holds provider data for a media id: hasDrm and isSigned are mutable flags defaulting to false,
 * while the three strings are nullable without defaults.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class PlaylistProvider(
    @SerializedName("has_drm") var hasDrm: Boolean = false,
    @SerializedName("is_signed") var isSigned: Boolean = false,
    @SerializedName("media_id") val mediaId: String?,
    @SerializedName("provider") val provider: String?,
    @SerializedName("provider_url") val providerUrl: String?
)
