/*
 * Gson model of a title, mapping snake_case keys such as credits_start and series_id to camelCase
 * properties.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers must check each field before they use it.
 */
data class Title(
    @SerializedName("id")
    val id:String?=null,
    @SerializedName("credits_start")
    val creditsStart:Int?=null,
    @SerializedName("name")
    val name:String?=null,
    @SerializedName("rated")
    val rated:String?=null,
    @SerializedName("type")
    val type:String?=null,
    @SerializedName("movie_id")
    val movieId:String?=null,
    @SerializedName("series_id")
    val serieId:String?=null,
    @SerializedName("monetization_type")
    val monetizationType:String?=null,
)
