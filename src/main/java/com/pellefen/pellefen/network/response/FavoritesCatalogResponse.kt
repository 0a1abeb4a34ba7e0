/*
 * Wraps the list under JSON key media; null when the key is absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class FavoritesCatalogResponse(

        @field:SerializedName("media")
        val media: List<Media>? = null

)
