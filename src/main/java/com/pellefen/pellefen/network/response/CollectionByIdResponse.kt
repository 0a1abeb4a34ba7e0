/*
 * Holds one Gson-mapped page of a collection's media items.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * perPage is typed String, unlike the Int page and total.
 */
data class CollectionByIdResponse(
    @SerializedName("items")
    val media: List<Media>? = null,
    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("page")
    val page: Int? = null,
    @SerializedName("per_page")
    val perPage: String? = null
)
