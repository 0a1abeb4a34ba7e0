/*
 * Wraps one title id, written by Gson under the JSON key "title_id".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class RatingRequest(
	@SerializedName("title_id") var titleId: String = ""
)
