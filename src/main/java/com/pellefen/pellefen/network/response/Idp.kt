package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * A pay-TV operator: description is its display name ("VTR", "Claro"), shortName its key in the
 * authorize URL and the toolbox login path.
 */
data class Idp(
    @SerializedName("description") val description: String? = null,
    @SerializedName("short_name") val shortName: String? = null
)
