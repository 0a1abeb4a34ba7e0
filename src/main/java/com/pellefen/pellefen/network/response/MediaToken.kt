/*
 * Gson-mapped response carrying a single token string, which is null if the JSON lacks it.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class MediaToken(

    @SerializedName("token") val token: String? = null

)
