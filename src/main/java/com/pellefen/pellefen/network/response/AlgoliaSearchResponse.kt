/*
 * Holds one search result record, mapping each JSON key to a same-named property for both Gson and
 * kotlinx serialization.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * When a field is absent and the defaults apply, objectID, name and type take their own key names
 * as text, and every other field is null.
 */
@Serializable
data class AlgoliaSearchResponse(
    @SerializedName("objectID")
    val objectID: String = "objectID",

    @SerializedName("name")
    val name: String = "name",

    @SerializedName("type")
    val type: String? = "type",

    @SerializedName("genres")
    val genres: List<Genres>? = null,

    @SerializedName("assets")
    val assets: List<Assets>? = null,

    @SerializedName("movie")
    val movie: Movie? = null,

    @SerializedName("series")
    val series: Series? = null,

    @SerializedName("rated")
    val rated: String? = null,

    @SerializedName("credits")
    val credits: List<Credits>? = null
)
