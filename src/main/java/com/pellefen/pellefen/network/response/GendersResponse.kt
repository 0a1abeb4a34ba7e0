/*
 * Reads the genders array into an ArrayList of realm Gender, null when absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName
import com.pellefen.pellefen.realm.Gender

data class GendersResponse(

        @field:SerializedName("genders")
        val genders: ArrayList<Gender>? = null

)
