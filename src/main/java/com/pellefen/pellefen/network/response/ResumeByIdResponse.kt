/*
 * Gson maps the JSON keys media_id and action here; a missing key leaves null.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class ResumeByIdResponse(
    @SerializedName("media_id")
    val mediaId: String? = null,

    @SerializedName("action")
    val action: String? = null,
)
