/*
 * Parses the browse JSON into three lists of the same entry type: genres, collections and popular.
 * A list missing from the JSON stays null, not empty.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class BrowseGenreCollectionResponse(
    @SerializedName("genres")
    val genres: List<BrowseGenreCollectionId>? = null,
    @SerializedName("collections")
    val collections: List<BrowseGenreCollectionId>? = null,
    @SerializedName("popular")
    val popular: List<BrowseGenreCollectionId>? = null
)
