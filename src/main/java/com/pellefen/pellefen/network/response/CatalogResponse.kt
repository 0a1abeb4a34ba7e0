/*
 * Catalog info from JSON: the service key lands in media, alongside environment and tenant_id.
 */
package com.pellefen.pellefen.network.response

import com.google.gson.annotations.SerializedName

data class CatalogResponse(
    @SerializedName("service")
    val media: String? = null,
    @SerializedName("environment")
    val environment: String? = null,
    @SerializedName("tenant_id")
    val tenantId: String? = null
)
