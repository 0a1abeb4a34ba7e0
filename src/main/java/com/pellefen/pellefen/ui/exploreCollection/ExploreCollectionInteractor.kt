/*
 * Fetches one page of a collection's media with an enqueued Retrofit call and reports to the
 * InteractorOutputs given at construction. Results arrive in Retrofit's callback. Only an HTTP 200
 * whose body holds a media list reaches the success output. Every other outcome, including a 200
 * with an empty body and a transport failure, goes to the error output with a status code and a
 * response.
 */
package com.pellefen.pellefen.ui.exploreCollection

import android.content.Context
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.Media
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExploreCollectionInteractor(
    private val mIOutput: ExploreCollectionContract.InteractorOutputs
) : ExploreCollectionContract.Interactor {


    override fun getCollectionById(collectionId: String, currentPage: Int, context: Context) {
        // Asks the collections endpoint for 200 items per page, at the page number given, starting
        // from 1 for the first request.
        val call =
            RestClient.instanceCatalogueV2.getExploreById(
                "collections",
                collectionId, 200, currentPage
            )

        call.enqueue(object : Callback<CollectionByIdResponse> {
            override fun onFailure(call: Call<CollectionByIdResponse>, t: Throwable) {
                // A transport failure has no HTTP response, so it is reported as 422 with an
                // empty error body, on the HTTP-error path.
                mIOutput.getCollectionsByIdOutputError(422, Response.error(422, "".toResponseBody()))
            }

            override fun onResponse(
                call: Call<CollectionByIdResponse>,
                response: Response<CollectionByIdResponse>
            ) {
                val responseBody = response.body()
                val codeResponse = response.code()
                when (codeResponse) {
                    200 -> {
                        val dataCollectionListResponse = responseBody?.media
                        // A 200 with a null body or a null media list is still treated as an
                        // error, with code 200 and the original response.
                        if (responseBody != null && dataCollectionListResponse != null) {


                            // The page and total values are passed on as received, so they may be
                            // null. The view then stops further paging.
                            mIOutput.getCollectionsByIdOutput(
                                dataCollectionListResponse as ArrayList<Media>,
                                responseBody.page,
                                responseBody.total,
                                collectionId
                            )


                        } else {
                            mIOutput.getCollectionsByIdOutputError(codeResponse, response)

                        }

                    }
                    else -> {

                        // Any non-200 status, such as 404 or 500, is reported with its own code so
                        // the error can be classified downstream.
                        mIOutput.getCollectionsByIdOutputError(codeResponse, response)
                    }
                }

            }
        })
    }

    /**
     * Delegates reporting to CrashlyticsSender at the level the caller gives.
     */
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)

    }

}
