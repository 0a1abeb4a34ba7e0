/*
 * Wraps one title id, serialized by Gson under the JSON key "title_id".
 */
package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

data class FavoritesRequest(
	@SerializedName("title_id") var titleId: String = ""
)
