/*
 * One entry of the browse lists, with id, name, type and backdrop images; name and type stay
 * mutable after parsing.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class BrowseGenreCollectionId(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("backdrop")
    val backdrop: List<Backdrop>? = null,
    @SerializedName("type")
    var type: String? = null
)
