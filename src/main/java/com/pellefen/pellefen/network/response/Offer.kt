/*
 * Carries an offer mapped from JSON by Gson: an integer price with its currency and a separate
 * text label, plus media_id and season_nr references.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("id") val id: String? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("media_id") val mediaId: String? = null,
    @SerializedName("price") val price: Int? = null,
    @SerializedName("price_label") val priceLabel: String? = null,
    @SerializedName("season_nr") val seasonNr: Int? = null,
    @SerializedName("type") val type: String? = null,
)
