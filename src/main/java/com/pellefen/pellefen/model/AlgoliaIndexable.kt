/*
 * Record indexed in Algolia through the Indexable interface, keyed by objectID. Only objectID must
 * be given. name defaults to the literal "name", and every other field defaults to null, so
 * partial records can be built.
 */
package com.pellefen.pellefen.model

import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable
import com.pellefen.pellefen.network.response.Assets
import com.pellefen.pellefen.network.response.Credits
import com.pellefen.pellefen.network.response.Genres
import com.pellefen.pellefen.network.response.Movie
import com.pellefen.pellefen.network.response.Series

data class AlgoliaIndexable(
    override val objectID: ObjectID,
    val name: String = "name",
    val type: String? = null,
    val genres: List<Genres>? = null,
    val assets: List<Assets>? = null,
    val movie: Movie? = null,
    val series: Series? = null,
    val rated: String? = null,
    val credits: List<Credits>? = null,
    ) : Indexable
