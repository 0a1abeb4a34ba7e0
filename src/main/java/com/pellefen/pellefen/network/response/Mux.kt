/*
 * Gson-mapped set of nullable strings read from snake_case keys; every field defaults to null, so
 * absent keys stay null.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Mux(
    @SerializedName("content_type") val contentType: String? = null,
    @SerializedName("custom_1") val custom1: String? = null,
    @SerializedName("video_id") val videoId: String? = null,
    @SerializedName("video_series") val videoSeries: String? = null,
    @SerializedName("video_title") val videoTitle: String? = null,
)
