/*
 * Performs the movie detail sheet's data work: Retrofit calls to the catalogue and user services,
 * and Realm reads and writes for the stored user, favorites and ratings. Each remote method
 * enqueues its call and reports only through mIOutput. An HTTP 200 with a body goes to the success
 * output, any other response goes to an error output with its code, and a failed call goes to a
 * separate failure output. Local methods open the default Realm, run a query or a transaction
 * synchronously, pass any query result to mIOutput and then close the Realm. Analytics and Sentry
 * calls are passed straight to their senders.
 */
package com.pellefen.pellefen.ui.movieDetail

import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.request.RatingRequest
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.RatingResponse
import com.pellefen.pellefen.network.response.ResumeByIdResponse
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel
import io.realm.Realm
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state besides mIOutput, the receiver of every result, so the same instance can run
 * several requests at once.
 */
class MovieDetailBottomSheetInteractor(
    private val mIOutput: MovieDetailBottomSheetContract.InteractorOutputs
) : MovieDetailBottomSheetContract.Interactor {
    /**
     * The token is sent as given, with no "Bearer " prefix. The from value is only echoed back on
     * success, so the receiver can tell which caller asked.
     */
    override fun getMediaDetailTitleById(accessToken: String, titleId: String, from: String) {
        val call = RestClient.instanceCatalogueV2.getMediaDetailTitleById(accessToken = accessToken, titleId = titleId)
        call.enqueue(object: Callback<Media> {

            override fun onFailure(call: Call<Media>, t: Throwable) {
                // A transport failure is reported as a made-up 422 response with an empty body, so
                // the receiver handles it on the same path as an HTTP error. The Throwable is not
                // passed on.
                mIOutput.getMediaDetailTitleByIdOutputError(422, Response.error(422, "".toResponseBody()))
            }

            override fun onResponse(call: Call<Media>, response: Response<Media>) {
                val data = response.body()
                val code = response.code()
                when(code) {
                    200 -> {
                        // A 200 with no parsed body still counts as an error, reported with code
                        // 200.
                        data?.let {
                            mIOutput.getMediaDetailTitleByIdOutput(it, from)
                        } ?: run {
                            mIOutput.getMediaDetailTitleByIdOutputError(code, response)
                        }
                    }
                    else -> {
                        mIOutput.getMediaDetailTitleByIdOutputError(code, response)
                    }
                }
            }
        })
    }

    /**
     * findFirst gives null when no User is stored, and the output receives that null. The result
     * is read from a Realm that closes as soon as the output returns, so the receiver must use it
     * during the call.
     */
    override fun getUserDataLocal(from: String, titleId: String) {
        val realm = Realm.getDefaultInstance()
        val res = realm.where(User::class.java).findFirst()
        mIOutput.getUserDataLocalOutput(res, from, titleId)
        realm.close()
    }

    override fun postFavorites(accessToken: String, favoritesRequest: FavoritesRequest) {
        // Only this call and postRating add the "Bearer " prefix. The other requests pass
        // accessToken unchanged, so callers always supply the bare token.
        val call = RestClient.instanceUser.postFavorites("Bearer $accessToken", favoritesRequest)
        call.enqueue(object: Callback<FavoritesTitles> {
            // A failed call goes to a no-argument callback, kept apart from the code-bearing
            // postFavoritesOutputError.
            override fun onFailure(call: Call<FavoritesTitles>, t: Throwable) {
                mIOutput.postFavoritesFailureError()
            }

            override fun onResponse(call: Call<FavoritesTitles>, response: Response<FavoritesTitles>) {
                val data = response.body()
                val code = response.code()
                when(code) {
                    200 -> {
                        data?.let {
                            mIOutput.postFavoritesOutput(it)
                        } ?: run {
                            mIOutput.postFavoritesOutputError(code, response)
                        }
                    }
                    else -> {
                        mIOutput.postFavoritesOutputError(code, response)
                    }
                }
            }
        })
    }

    override fun postRating(accessToken: String, action: String, ratingRequest: RatingRequest) {
        // action goes both into the request path and back to postRatingOutput, so the receiver
        // knows which rating action finished.
        val call = RestClient.instanceUser.postRating("Bearer $accessToken", action, ratingRequest)
        call.enqueue(object: Callback<RatingResponse>{
            override fun onFailure(call: Call<RatingResponse>, t: Throwable) {
                mIOutput.postRatingFailureError()
            }

            override fun onResponse(call: Call<RatingResponse>, response: Response<RatingResponse>) {
                val data = response.body()
                val code = response.code()
                when(code) {
                    200 -> {
                        data?.let {
                            mIOutput.postRatingOutput(it, action)
                        } ?: run {
                            mIOutput.postRatingOutputError(code, response)
                        }
                    }
                    else -> {
                        mIOutput.postRatingOutputError(code, response)
                    }
                }
            }
        })
    }

    override fun getFavoritesIdsDataLocal(mediaId: String) {
        val realm = Realm.getDefaultInstance()
        // The result is null when the title has no favorite row.
        val res = realm.where(FavoritesIds::class.java).equalTo("titleId", mediaId).findFirst()
        mIOutput.getFavoritesIdsDataLocalOutput(res)
        realm.close()
    }

    override fun addFavoriteIdDataLocal(titleId: String) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // The lookup runs inside the open transaction, and a row is inserted only when none exists
        // or its titleId is null or empty. Adding "abc" twice therefore leaves a single row.
        val favIds = realm.where(FavoritesIds::class.java).equalTo("titleId", titleId).findFirst()
        if(favIds?.titleId.isNullOrEmpty()) {
            val fIds = FavoritesIds(titleId)
            realm.insertOrUpdate(fIds)
        }
        realm.commitTransaction()
        realm.close()
    }

    override fun removeFavoriteIdDataLocal(titleId: String) {
        val realm = Realm.getDefaultInstance()
        // When the title isn't favorited, favIds is null and nothing is deleted, but the begun
        // transaction is still committed so the Realm is never closed mid-transaction.
        val favIds = realm.where(FavoritesIds::class.java).equalTo("titleId", titleId).findFirst()
        realm.beginTransaction()
        favIds?.deleteFromRealm()
        realm.commitTransaction()
        realm.close()
    }

    override fun getRatingIdsDataLocal(mediaId: String) {
        val realm = Realm.getDefaultInstance()
        val res = realm.where(RatingsIds::class.java).equalTo("titleId", mediaId).findFirst()
        mIOutput.getRatingsIdsDataLocalOutput(res)
        realm.close()
    }

    override fun addRatingIdDataLocal(titleId: String, liked: Boolean) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val rIds = realm.where(RatingsIds::class.java).equalTo("titleId", titleId).findFirst()
        // Works as an upsert. calling add("x", true) and then add("x", false) leaves one row with
        // liked = false.
        if (rIds?.titleId.isNullOrEmpty()) {
            val newRIds = RatingsIds(titleId, liked)
            realm.insertOrUpdate(newRIds)
            realm.commitTransaction()
        } else {
            // rIds is a managed object, so setting liked inside the open transaction is persisted
            // by the commit below.
            rIds?.liked = liked
            realm.commitTransaction()
        }
        realm.close()
    }

    override fun deleteResumeById(accessToken: String, videoIdLocal: String, typeVideo: String) {
        // The type is lowercased before it goes into the request, so "MOVIE" is sent as "movie".
        val call = RestClient.instanceUser.deleteResumeById(accessToken, typeVideo.lowercase(), videoIdLocal)
        call.enqueue(object: Callback<ResumeByIdResponse>{
            override fun onFailure(call: Call<ResumeByIdResponse>, t: Throwable) {
                mIOutput.deleteResumeByIdFailureError()
            }

            override fun onResponse(call: Call<ResumeByIdResponse>, response: Response<ResumeByIdResponse>) {
                val data = response.body()
                val code = response.code()
                when(code) {
                    200 -> {
                        data?.let {
                            mIOutput.deleteResumeByIdOutput(it)
                        } ?: run {
                            mIOutput.deleteResumeByIdOutputError(code, response)
                        }
                    }
                    else -> {
                        mIOutput.deleteResumeByIdOutputError(code, response)
                    }
                }
            }
        })
    }

    override fun sendAnalytics(constantAnalytics: Analytics) {
        AnalyticsSender.trackEventCustom(constantAnalytics)
    }

    override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
        AnalyticsSender.trackEventFunnelCustom(constantAnalytics)
    }

    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }

    override fun getResume(accessToken: String, titleId: String) {
        val call = RestClient.instanceUser.getUserTitlesById(accessToken, titleId)
        call.enqueue(object: Callback<UserTitleResponse> {
            override fun onResponse(call: Call<UserTitleResponse>, response: Response<UserTitleResponse>) {
                val data = response.body()
                val code = response.code()
                when (code) {
                    200 -> {
                        // Unlike the other calls, a 200 is forwarded even when the body is null,
                        // so getTitleDataOutput must accept null.
                        mIOutput.getTitleDataOutput(data)
                    }
                    else -> {
                        mIOutput.getTitleDataOutputError(code, response)
                    }
                }
            }

            override fun onFailure(call: Call<UserTitleResponse>, t: Throwable) {
                // Uses the same made-up 422 with an empty body as getMediaDetailTitleById.
                mIOutput.getTitleDataOutputError(422, Response.error(422, "".toResponseBody()))
            }

        })
    }

}
