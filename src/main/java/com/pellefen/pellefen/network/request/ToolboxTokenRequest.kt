package com.pellefen.pellefen.network.request

import com.google.gson.annotations.SerializedName

/**
 * The authorization code the operator's login page hands back, traded for a toolbox token.
 */
data class ToolboxTokenRequest(
	@SerializedName("code") var code: String = ""
)
