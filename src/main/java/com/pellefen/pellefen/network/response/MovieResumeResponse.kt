/*
 * Carries a media item's playback progress from JSON: watch and resume times as doubles, plus
 * completion flag and type.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class MovieResumeResponse(
    @SerializedName("media_id") val mediaId: String? = null,
    @SerializedName("watch_time") val watchTime: Double? = null,
    @SerializedName("resume_time") val resumeTime: Double? = null,
    @SerializedName("completed") val completed: Boolean? = null,
    @SerializedName("type") val type: String? = null,
)
