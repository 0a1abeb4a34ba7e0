/*
 * Pairs an integer resume time, default 0, with a nullable episode id that defaults to an empty
 * string.
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class MovieResumeRequest(
        @SerializedName("resume_time") var resumeTime: Int = 0,
        @SerializedName("episode_id") var episodeId: String? = ""
)
