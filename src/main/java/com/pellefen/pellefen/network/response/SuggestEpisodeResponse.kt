/*
 * Gson model that pairs suggested Media items with an optional next episode; missing keys stay
 * null.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class SuggestEpisodeResponse(
    @SerializedName("suggestions")
    val suggestions:List<Media>?=null,
    @SerializedName("next_episode")
    val nextEpisode:NextEpisode?=null
)
