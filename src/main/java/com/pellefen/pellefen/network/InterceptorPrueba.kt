/*
 * Passes each request through unchanged. When a body exists, a peeked copy is parsed into Prueba
 * and runCatching swallows any failure, so the caller still reads the original body.
 */
package com.pellefen.pellefen.network

import com.google.gson.Gson

import okhttp3.Interceptor
import okhttp3.Response

class InterceptorPrueba : Interceptor {

    data class Prueba(
        val name: String
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        response.body?.let { response.peekBody(Long.MAX_VALUE) }?.let {body ->
            val gson = Gson()
            runCatching { gson.fromJson(body.charStream(), Prueba::class.java) }.getOrNull()
        }

        return response
    }
}
