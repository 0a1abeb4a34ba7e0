/*
 * Pairs a title_id with an action string, each null when its key is absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class FavoritesTitles(

        @field:SerializedName("title_id")
        val titleId: String? = null,
        @field:SerializedName("action")
        val action: String? = null

)
