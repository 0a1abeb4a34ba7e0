/*
 * Wraps the list of collections found under the JSON key collections.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CollectionsResponse(
    @SerializedName("collections")
    val collections: ArrayList<Collections>? = null
)
