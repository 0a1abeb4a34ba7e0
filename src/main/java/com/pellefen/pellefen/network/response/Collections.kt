/*
 * Describes one collection entry as Gson maps it from JSON.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

/**
 * Only type is mutable after parsing.
 */
data class Collections(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("channel_key")
    val channelKey: String? = null,
    @SerializedName("type")
    var type:String?=null
)
