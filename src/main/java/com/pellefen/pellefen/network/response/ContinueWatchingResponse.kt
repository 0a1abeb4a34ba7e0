/*
 * Wraps the continue-watching list found under the JSON key watching.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class ContinueWatchingResponse(
    @SerializedName("watching")
    val media: List<ContinueWatchingMedia>? = null
)
