/*
 * Wraps a JSON episodes array; a missing key leaves the list null.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class SeasonEpisodesResponse(
    @SerializedName("episodes")
    val episodes: List<Episodes>? = null,
)
