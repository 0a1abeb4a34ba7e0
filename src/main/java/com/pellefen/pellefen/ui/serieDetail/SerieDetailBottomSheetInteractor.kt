/*
 * Bridges the series-detail bottom sheet to the backend and to the local Realm store. Each method
 * either enqueues one Retrofit call or runs a short synchronous Realm read or write, then hands
 * the outcome to the InteractorOutputs given to the constructor. Network methods build an
 * authorization header from the access token, pick the catalogue or user client, and map the
 * response code to a success or error output. Transport failures go either to a 422 error or to a
 * method-specific failure output. Realm methods open the default instance, query by titleId,
 * report or change the match and close the instance before returning, and no state is kept between
 * calls beyond the output reference.
 */
package com.pellefen.pellefen.ui.serieDetail

import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.request.RatingRequest
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.RatingResponse
import com.pellefen.pellefen.network.response.ResumeByIdResponse
import com.pellefen.pellefen.network.response.SeasonEpisodesResponse
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel

import io.realm.Realm
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody

import java.util.ArrayList
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each network call reports back through mIOutput: a 200 with a body (or a 204 to a resume delete)
 * goes to the success output, and any other status goes to the matching error output with the code
 * and raw response.
 * Retrofit's enqueue runs these callbacks on the Android main thread.
 */
class SerieDetailBottomSheetInteractor(private val mIOutput: SerieDetailBottomSheetContract.InteractorOutputs) :
        SerieDetailBottomSheetContract.Interactor {

    /**
     * An empty token is passed through unprefixed, while a token such as abc becomes Bearer abc.
     * The from argument is not sent to the server; it is echoed to the success output so the
     * caller can tell which entry point asked.
     */
    override fun getMediaDetailTitleById(accessToken: String, titleId: String, from: String) {
        val mAccessToken = if (accessToken.isNotEmpty()) "Bearer $accessToken" else accessToken
        val call = RestClient.getInstanceCatalogueV2().getMediaDetailTitleById(mAccessToken, titleId)
        call.enqueue(object : Callback<Media> {
            override fun onFailure(call: Call<Media>, t: Throwable) {
                // A transport failure has no HTTP response, so it is reported as 422 with an
                // empty error body, on the HTTP-error path.
                mIOutput.getMediaDetailTitleByIdOutputError(422, Response.error(422, "".toResponseBody()))
            }

            override fun onResponse(call: Call<Media>, response: Response<Media>) {
                val itemRec: Media? = response.body()
                val code = response.code()
                when (code) {
                    200 -> {
                        itemRec?.let {
                            mIOutput.getMediaDetailTitleByIdOutput(it, from)
                        } ?: run {
                            // A 200 whose body is null is reported as an error that carries the
                            // 200 code and the original response.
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
     * Fetches the user's stored state for one title from the user client, with the same
     * empty-token header rule as getMediaDetailTitleById.
     */
    override fun getResume(accessToken: String, titleId: String) {
        val mAccessToken = if (accessToken.isNotEmpty()) "Bearer $accessToken" else accessToken
        val call =
                RestClient.getInstanceUser().getUserTitlesById(mAccessToken, titleId)
        call.enqueue(object : Callback<UserTitleResponse> {
            override fun onFailure(call: Call<UserTitleResponse>, t: Throwable) {
                // Transport failures follow the same 422-with-empty-body convention as
                // getMediaDetailTitleById.
                mIOutput.getTitleDataOutputError(422, Response.error(422, "".toResponseBody()))
            }

            override fun onResponse(call: Call<UserTitleResponse>, response: Response<UserTitleResponse>) {
                val data = response.body()
                val code = response.code()
                when (code) {
                    200 -> {
                        // Here a 200 is forwarded even when the body is null, so
                        // getTitleDataOutput receives the body as it is, possibly null.
                        mIOutput.getTitleDataOutput(data)
                    }

                    else -> {
                        mIOutput.getTitleDataOutputError(code, response)
                    }
                }
            }
        })
    }

    /**
     * Reads the first User row found and passes it, with from and titleId echoed back, to the
     * output synchronously.
     */
    override fun getUserDataLocal(from: String, titleId: String) {
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()
        // The Realm object is live only while this instance is open, so the output must read it
        // before close runs on the next line.
        mIOutput.getUserDataLocalOutput(user, from, titleId)
        realm.close()
    }

    /**
     * Unlike the getters, this always prefixes the token with Bearer, even when it is empty.
     */
    override fun postFavorites(accessToken: String, favoritesRequest: FavoritesRequest) {
        val call = RestClient.getInstanceUser().postFavorites("Bearer $accessToken", favoritesRequest)
        call.enqueue(object : Callback<FavoritesTitles> {
            override fun onFailure(call: Call<FavoritesTitles>, t: Throwable) {
                // A transport failure goes to a separate output with no code or response, not to
                // the 422 error path.
                mIOutput.postFavoritesFailureError()
            }

            override fun onResponse(
                    call: Call<FavoritesTitles>,
                    response: Response<FavoritesTitles>
            ) {
                val data = response.body()
                val code = response.code()
                when (code) {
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
        // The action string is sent in the request and also handed to the success output, so the
        // caller learns which rating action the response answers.
        val call = RestClient.getInstanceUser().postRating("Bearer $accessToken", action, ratingRequest)
        call.enqueue(object : Callback<RatingResponse> {
            override fun onFailure(call: Call<RatingResponse>, t: Throwable) {
                mIOutput.postRatingFailureError()
            }

            override fun onResponse(
                    call: Call<RatingResponse>,
                    response: Response<RatingResponse>
            ) {
                val data = response.body()
                val code = response.code()
                when (code) {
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

    /**
     * Looks up the favorite marker for one title; when no row matches, null is reported to the
     * output.
     */
    override fun getFavoritesIdsDataLocal(mediaId: String) {
        val realm = Realm.getDefaultInstance()
        val favorites =
                realm.where(FavoritesIds::class.java).equalTo("titleId", mediaId).findFirst()
        mIOutput.getFavoritesIdsDataLocalOutput(favorites)
        realm.close()
    }

    /**
     * The lookup runs before the transaction starts. A new FavoritesIds row is written only when
     * no row matches or the match has a null or empty titleId, so a second call for the same title
     * writes nothing.
     */
    override fun addFavoriteIdDataLocal(titleId: String) {
        val realm = Realm.getDefaultInstance()
        var favoritesList =
                realm.where(FavoritesIds::class.java).equalTo("titleId", titleId).findFirst()
        realm.beginTransaction()
        if (favoritesList?.titleId.isNullOrEmpty()) {
            realm.insertOrUpdate(FavoritesIds(titleId))
        }
        // The transaction is committed even when nothing was written, so every begin has a
        // matching commit.
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Deletes the matching row inside a transaction; when none matches, the ?. call skips the
     * delete and an empty transaction is still committed.
     */
    override fun removeFavoriteIdDataLocal(titleId: String) {
        val realm = Realm.getDefaultInstance()
        var favoritesList =
                realm.where(FavoritesIds::class.java).equalTo("titleId", titleId).findFirst()
        realm.beginTransaction()
        favoritesList?.deleteFromRealm()
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Same lookup as getFavoritesIdsDataLocal, but on RatingsIds; a miss reports null.
     */
    override fun getRatingIdsDataLocal(mediaId: String) {
        val realm = Realm.getDefaultInstance()
        val ratings =
                realm.where(RatingsIds::class.java).equalTo("titleId", mediaId).findFirst()
        mIOutput.getRatingsIdsDataLocalOutput(ratings)
        realm.close()
    }

    /**
     * The query runs inside the transaction so that a found row can be changed in place. If a
     * title was stored as liked true and this is called with false, the one existing row ends as
     * false; with no match, a new RatingsIds row is inserted.
     */
    override fun addRatingIdDataLocal(titleId: String, liked: Boolean) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val ratingsList = realm.where(RatingsIds::class.java).equalTo("titleId", titleId).findFirst()
        if (ratingsList?.titleId?.isNotEmpty() == true) {
            ratingsList.liked = liked
            // Each branch commits on its own, so the transaction is closed whichever path runs.
            realm.commitTransaction()
        } else {
            realm.insertOrUpdate(RatingsIds(titleId, liked))
            realm.commitTransaction()
        }
        realm.close()
    }

    override fun deleteResumeById(accessToken: String, videoIdLocal: String, typeVideo: String) {
        val mAccessToken = if (accessToken.isNotEmpty()) "Bearer $accessToken" else accessToken
        val call = RestClient.getInstanceUser().deleteResumeById(mAccessToken, typeVideo.lowercase(Locale.ROOT), videoIdLocal)
        call.enqueue(object : Callback<ResumeByIdResponse> {
            override fun onFailure(call: Call<ResumeByIdResponse>, t: Throwable) {
                // Transport failures use a dedicated output with no code, not the 422 convention.
                mIOutput.deleteResumeByIdFailureError()
            }

            override fun onResponse(
                    call: Call<ResumeByIdResponse>,
                    response: Response<ResumeByIdResponse>
            ) {
                val data = response.body()
                val code = response.code()
                when (code) {
                    200 -> {
                        data?.let {
                            mIOutput.deleteResumeByIdOutput(it)
                        } ?: run {
                            mIOutput.deleteResumeByIdOutputError(code, response)
                        }
                    }
                    // A 204 carries no body, so the delete is reported with an empty response.
                    204 -> {
                        mIOutput.deleteResumeByIdOutput(data ?: ResumeByIdResponse())
                    }

                    else -> {
                        mIOutput.deleteResumeByIdOutputError(code, response)
                    }
                }
            }
        })
    }

    /**
     * Fetches one season's episodes from the catalogue v2 client, using the same empty-token
     * header rule as the other getters.
     */
    override fun getSeasonEpisodesById(accessToken: String, seasonId: String) {
        val mAccessToken = if (accessToken.isNotEmpty()) "Bearer $accessToken" else accessToken
        val call = RestClient.getInstanceCatalogueV2().getSeasonEpisodesById(mAccessToken, seasonId)
        call.enqueue(object : Callback<SeasonEpisodesResponse> {
            override fun onFailure(call: Call<SeasonEpisodesResponse>, t: Throwable) {
                mIOutput.getSeasonEpisodesByIdFailureError()
            }

            override fun onResponse(call: Call<SeasonEpisodesResponse>, response: Response<SeasonEpisodesResponse>) {
                val episodesResponse: SeasonEpisodesResponse? = response.body()
                val code = response.code()
                when (code) {
                    200 -> {
                        // Both the body and its episodes list must be present; a 200 missing
                        // either one goes to the error output with code 200.
                        val episodes = episodesResponse?.episodes
                        episodesResponse?.let {
                            // The cast below smart-casts the list to ArrayList for the output
                            // call; a list of another class would throw ClassCastException inside
                            // this callback.
                            episodes?.let { episodesArray ->
                                episodesArray as ArrayList<Episodes>
                                mIOutput.getSeasonEpisodesByIdOutput(episodesArray)
                            } ?: run {
                                mIOutput.getSeasonEpisodesByIdOutputError(code, response)
                            }
                        } ?: run {
                            mIOutput.getSeasonEpisodesByIdOutputError(code, response)
                        }
                    }

                    else -> {
                        mIOutput.getSeasonEpisodesByIdOutputError(code, response)
                    }
                }
            }
        })
    }

    /**
     * The two sendAnalytics overloads are chosen at compile time by argument type, routing plain
     * events and funnel events to different AnalyticsSender methods.
     */
    override fun sendAnalytics(constantAnalytics: Analytics) {
        AnalyticsSender.trackEventCustom(constantAnalytics)
    }

    override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
        AnalyticsSender.trackEventFunnelCustom(constantAnalytics)
    }

    /**
     * Forwards the API error and its severity level unchanged to CrashlyticsSender; no network or
     * Realm work happens here.
     */
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }

}
