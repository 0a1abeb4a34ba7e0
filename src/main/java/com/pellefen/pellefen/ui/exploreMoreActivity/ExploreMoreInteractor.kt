/*
 * Fetches one page of an explore collection asynchronously through Retrofit and hands the result
 * to the InteractorOutputs given at construction. A 200 response that carries media is forwarded
 * with its page number, total and page size, plus the request's id, type and buffer, so the
 * receiver can ask for the following page. Every other outcome goes to the error output. It also
 * forwards analytics events and Sentry error reports to their sender helpers.
 */
package com.pellefen.pellefen.ui.exploreMoreActivity

import android.content.Context
import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.utils.AnalyticsFunnel
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection
import java.util.Locale

class ExploreMoreInteractor(private val mIOutput: ExploreMoreContract.InteractorOutputs) : ExploreMoreContract.Interactor {

    override fun getExploreById(
        exploreId: String,
        exploreType: String,
        currentPage: Int,
        bufferDataExploreMore: ArrayList<Media>,
        context: Context) {
        // The type is lowercased with Locale.ROOT so the request does not change with the device
        // language. The fixed 200 is sent with every page request.
        RestClient.getInstanceCatalogueV2().getExploreById(
            exploreType.lowercase(Locale.ROOT),
            exploreId,
            200,
            currentPage
        ).enqueue(object : Callback<CollectionByIdResponse> {
            override fun onResponse(
                call: Call<CollectionByIdResponse>,
                response: Response<CollectionByIdResponse>
            ) {
                val dataCollectionListResponse = response.body()
                val statusCode: Int = response.code()
                when (statusCode) {
                    HttpURLConnection.HTTP_OK -> {
                        // A 200 whose body or media list is null is treated as an error with
                        // status 200.
                        dataCollectionListResponse?.media?.let {
                            // bufferDataExploreMore is not touched here; it is returned as given,
                            // along with the new page.
                            mIOutput.getExploreMoreByIdOutput(
                                it as ArrayList<Media>,
                                bufferDataExploreMore,
                                dataCollectionListResponse.page,
                                dataCollectionListResponse.total,
                                dataCollectionListResponse.perPage,
                                exploreId,
                                exploreType
                            )

                        } ?: run {
                            mIOutput.getExploreMoreByIdOutputError(statusCode, response)
                        }
                    }
                    else -> {
                        // The raw response goes along so the receiver can read its status and
                        // error body.
                        mIOutput.getExploreMoreByIdOutputError(statusCode, response)
                    }
                }
            }
            override fun onFailure(call: Call<CollectionByIdResponse>, t: Throwable) {
                // A transport failure has no HTTP response, so it is reported as 422 with an
                // empty error body, on the HTTP-error path.
                mIOutput.getExploreMoreByIdOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
        AnalyticsSender.trackEventFunnelCustom(constantAnalytics)
    }

    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }

}
