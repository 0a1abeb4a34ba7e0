/*
 * Gson model whose entitlements key maps to a nullable TitleTicket list.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class TicketsResponse(
    @SerializedName("entitlements")
    val entitlements:List<TitleTicket>?=null
)
