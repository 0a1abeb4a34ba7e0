package com.pellefen.pellefen.network

import androidx.core.content.ContextCompat

import com.google.gson.GsonBuilder
import com.pellefen.pellefen.R
import com.pellefen.pellefen.ui.context

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One ApiService per API base URL (auth, catalogue, catalogue v2, user), each reachable both as a
 * property and as getInstanceX(). The base URLs are the string resources of
 * res/values/settings.xml. Callbacks run on the main thread.
 */
object RestClient {

    // Dates such as ProfileResponse.birthdate travel as calendar dates, e.g. "1990-12-31".
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd").create()

    // Every API reply passes GeoblockInterceptor, so a region-locked 403 opens GeoBlockActivity.
    private val authClient = OkHttpClient.Builder()
        .addInterceptor(GeoblockInterceptor())
        .build()

    // Calls that carry the user's token also get CustomAuthenticator, which refreshes the token on
    // a 401. The auth instance has none: its 401s (wrong password, refused refresh token) are for
    // the caller, and the authenticator itself posts to the auth instance.
    private val userClient = authClient.newBuilder()
        .authenticator(CustomAuthenticator())
        .build()

    // Other hosts (playlist providers, the operator's identity list) get neither.
    private val sourceClient = OkHttpClient()

    val toolboxUrl: String get() = context.getString(R.string.toolbox_url)

    private fun create(baseUrl: String, client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .callbackExecutor(ContextCompat.getMainExecutor(context))
        .build()
        .create(ApiService::class.java)

    @get:JvmName("instanceAuthValue")
    val instanceAuth: ApiService by lazy { create(context.getString(R.string.api_auth_url), authClient) }
    fun getInstanceAuth(): ApiService = instanceAuth

    @get:JvmName("instanceCatalogueValue")
    val instanceCatalogue: ApiService by lazy { create(context.getString(R.string.api_catalogue_url), userClient) }
    fun getInstanceCatalogue(): ApiService = instanceCatalogue

    @get:JvmName("instanceCatalogueV2Value")
    val instanceCatalogueV2: ApiService by lazy { create(context.getString(R.string.api_catalogue_v2_url), userClient) }
    fun getInstanceCatalogueV2(): ApiService = instanceCatalogueV2

    @get:JvmName("instanceUserValue")
    val instanceUser: ApiService by lazy { create(context.getString(R.string.api_user_url), userClient) }
    fun getInstanceUser(): ApiService = instanceUser

    /**
     * An ApiService on another host, such as a playlist provider. Retrofit needs a base URL that
     * ends in "/", so one is added when missing.
     */
    fun instanceToSource(url: String): ApiService =
        create(if (url.endsWith("/")) url else "$url/", sourceClient)
}
