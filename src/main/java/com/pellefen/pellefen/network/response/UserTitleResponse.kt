/*
 * Gson model holding resume and entitlement objects. The JSON key id is stored in resumeId, since
 * there is no field named id.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class UserTitleResponse(
    @SerializedName("id")
    val resumeId: String? = null,
    @SerializedName("resume")
    val resume: Resume? = null,
    @SerializedName("entitlement")
    val entitlement: Entitlement? = null
)
