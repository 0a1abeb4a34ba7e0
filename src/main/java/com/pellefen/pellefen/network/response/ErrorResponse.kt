/*
 * Holds the error and error_description keys of an error JSON body, null when absent.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class ErrorResponse(

        @field:SerializedName("error")
        var error: String? = null,
        @field:SerializedName("error_description")
        var errorDescription: String? = null

)
