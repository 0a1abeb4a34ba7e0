/*
 * Holds one media item that Gson parses from a network response, with nested assets, genres,
 * credits, resume and entitlement data in their own response types. Every property is nullable and
 * defaults to null, so any key missing from the JSON leaves that property null. The title property
 * is itself a Media, so one item can nest another.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key release_year is read into year, and monetization, resume, entitlement and title are
 * var, so they can be reassigned after parsing.
 */
data class Media(

    @SerializedName("id") val id: String? = null,
    @SerializedName("objectID") val objectID: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("rated") val rated: String? = null,
    @SerializedName("release_year") val year: String? = null,
    @SerializedName("assets") val assets: List<Assets>? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("share") val share: String? = null,
    @SerializedName("backdrop_url") val backdropUrl: String? = null,
    @SerializedName("genres") val genres: List<Genres>? = null,
    @SerializedName("monetization") var monetization: Monetization? = null,
    @SerializedName("trailer") val trailer: Trailer? = null,
    @SerializedName("movie") val movie: Movie? = null,
    @SerializedName("series") val series: Series? = null,
    @SerializedName("credits") val credits: List<Credits>? = null,
    @SerializedName("collections") val collections: List<Collections>? = null,
    @SerializedName("director") val director: List<Director>? = null,
    @SerializedName("resume") var resume: Resume? = null,
    @SerializedName("entitlement") var entitlement: Entitlement? = null,
    @SerializedName("title") var title: Media? = null

) {
    /**
     * Builds a multi-line summary of a subset of fields. Lists appear only as their size, so a
     * null list prints null and an empty list prints 0.
     */
    override fun toString(): String {
        return "id : $id" + "\n name: $name" + "\ndesc : $description" + "\n rated : $rated" + "\n year : $year"
            .plus("\nassets : ${assets?.size}") + "\n type : $type" + "\n share : $share" + "\ngenres : ${genres?.size}" + "\n movie : $movie" +
                "\n series : $series" + "\ncredits : ${credits?.size}" + "\n collections : ${collections?.size}" + "\ndirector: ${director?.size}" + "\n resume : $resume"
    }
}
