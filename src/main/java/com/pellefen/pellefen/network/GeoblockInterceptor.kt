package com.pellefen.pellefen.network

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.gson.Gson
import com.pellefen.pellefen.network.response.ErrorResponse
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.geoblock.GeoBlockActivity

import okhttp3.Interceptor
import okhttp3.Response

/**
 * On a 403 whose JSON error is "GEO_BLOCK", opens GeoBlockActivity on a fresh task. The response
 * is always returned to the chain.
 */
class GeoblockInterceptor : Interceptor {
    private var count = 0
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // count lets one 403 be inspected at a time; it is reset when the error is no geoblock, or in onFinish.
        if(response.code == 403 && count < 1) {
            count++

            val gson = Gson()
            // A peeked copy of the body, so the caller still reads the error.
            val error: ErrorResponse? = try {
                gson.fromJson(response.peekBody(Long.MAX_VALUE).charStream(), ErrorResponse::class.java)
            } catch (e: Exception) {
                null
            }
            Log.d("Geoblock", error?.error.toString())
            if(error?.error == "GEO_BLOCK") {
                val intent = Intent(App.ctx, GeoBlockActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                App.ctx?.startActivity(intent)
                // The timer needs a looper thread: it runs on the main one.
                Handler(Looper.getMainLooper()).post {
                object: CountDownTimer(5000, 1000) {
                    override fun onTick(p0: Long) {
                    }

                    override fun onFinish() {
                        count = 0
                    }

                }.start()
                }
            } else {
                count = 0
            }
        }

        return response
    }
}
