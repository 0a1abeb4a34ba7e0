/*
 * Reads the JSON key items into the field named media, null when absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class FeaturedResponse(

        @field:SerializedName("items")
        val media: List<Media>? = null

)
