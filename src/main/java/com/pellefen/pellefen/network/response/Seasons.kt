/*
 * Describes one season entry, mapping JSON season_nr onto seasonNumber.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization ignores SerializedName, so it would expect the property names instead.
 */
@Serializable
data class Seasons(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("season_nr")
    val seasonNumber: Int? = null
)
