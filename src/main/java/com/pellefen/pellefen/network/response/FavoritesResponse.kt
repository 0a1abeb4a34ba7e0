/*
 * Wraps the list under JSON key titles; null when the key is absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class FavoritesResponse(

        @field:SerializedName("titles")
        val titles: List<FavoritesTitles>? = null

)
