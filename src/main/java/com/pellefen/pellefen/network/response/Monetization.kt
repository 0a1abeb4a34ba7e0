/*
 * Gson-mapped record pairing an id and type string with an optional nested Offer.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Monetization(
    @SerializedName("id") val id: String? = null,
    @SerializedName("offer") val offer: Offer? = null,
    @SerializedName("type") val type: String? = null,
)
