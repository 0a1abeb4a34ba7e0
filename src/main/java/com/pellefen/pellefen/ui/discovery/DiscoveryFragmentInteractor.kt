/*
 * Serves the discovery screen by fetching featured media, collections, favorites, ratings,
 * continue-watching and tickets over Retrofit, and by keeping user flags, rating ids and favorite
 * ids in Realm. Nothing is returned to callers; every result goes to the InteractorOutputs passed
 * to the constructor. Each network callback calls the success output only on HTTP 200 with a
 * usable body, and sends any other status, including a 200 with no body, to that call's error
 * output with the status and response. Transport failures go to a separate failure output, except
 * for collections and tickets, which report a 422 on the error output. The Realm methods open the
 * default instance, read or write inside a transaction, and close it before returning.
 */
package com.pellefen.pellefen.ui.discovery

import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.response.CollectionsResponse
import com.pellefen.pellefen.network.response.ContinueWatchingResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.FeaturedResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.TicketsResponse
import com.pellefen.pellefen.network.response.TitlesRating
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel

import io.realm.Realm
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state apart from the output reference, so calls can overlap and their callbacks may
 * arrive in any order.
 */
class DiscoveryFragmentInteractor
    (private val mIOutput: DiscoveryFragmentContract.InteractorOutputs) : DiscoveryFragmentContract.Interactor {

    // Passes the first stored User, or null if none exists, to the output along with from and
    // itemFeatured unchanged. The Realm is closed right after the output call, so the managed User
    // should only be read during that callback.
    override fun getUserDataLocal(from: String, itemFeatured: Media) {
        // This is the only method here that checks for a default configuration; the other Realm
        // methods call getDefaultInstance directly and so rely on Realm already being set up.
        if (Realm.getDefaultConfiguration() == null)
            Realm.init(context)
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()
        mIOutput.getUserDataLocalOutput(user, from, itemFeatured)
        realm.close()
    }

    override fun getFeatured() {
        val call = RestClient.getInstanceCatalogueV2().getFeatured()
        call.enqueue(object : Callback<FeaturedResponse> {
            override fun onResponse(call: Call<FeaturedResponse>, response: Response<FeaturedResponse>) {
                val responseBody = response.body()
                val statusCode = response.code()
                when (statusCode) {
                    // A 200 with a null body is treated as an error, so the error output can
                    // receive statusCode 200.
                    200 -> if (responseBody != null) {
                        mIOutput.getFeaturedOutput(responseBody)
                    } else
                        mIOutput.getFeaturedOutputError(statusCode, response)
                    else -> mIOutput.getFeaturedOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<FeaturedResponse>, t: Throwable) {
                mIOutput.getFeaturedFailureError()
            }
        })
    }

    // continueWatchingResponse and favoritesListId are not used in the request; they are passed
    // through to the success and error outputs so the receiver can combine them with the
    // collections.
    override fun getCollections(
        continueWatchingResponse: ContinueWatchingResponse,
        favoritesListId: ArrayList<FavoritesTitles>
    ) {
        val collectionsCall = RestClient.getInstanceCatalogueV2().getCollections()

        collectionsCall.enqueue(object : Callback<CollectionsResponse> {
            override fun onResponse(
                call: Call<CollectionsResponse>,
                response: Response<CollectionsResponse>
            ) {
                val collectionsResponse = response.body()
                val statusCode = response.code()
                when (statusCode) {
                    200 -> {
                        // The 200 check looks at the collections field rather than the whole body,
                        // so a body without collections also goes to the error output.
                        val collections = collectionsResponse?.collections
                        if (collections != null)
                            mIOutput.getCollectionsOutput(
                                collections,
                                continueWatchingResponse,
                                favoritesListId
                            )
                        else mIOutput.getCollectionsOutputError(statusCode, response)
                    }
                    else -> mIOutput.getCollectionsOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<CollectionsResponse>, t: Throwable) {
                // A transport failure has no HTTP response, so it is reported as 422 with an
                // empty error body, on the HTTP-error path.
                mIOutput.getCollectionsOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    // Clears newAccount on the first stored User inside a transaction. If there is no user,
    // nothing is written, but the Realm is still closed.
    override fun setDisableMessageAccountCreated() {
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()

        if (user != null) {
            realm.beginTransaction()
            user.newAccount = false
            realm.insertOrUpdate(user)
            realm.commitTransaction()
        }
        realm.close()
    }

    // The token goes into a string template, so a null accessToken is sent as the header "Bearer
    // null" rather than leaving the header out.
    override fun postFavorites(accessToken: String?, favoritesRequest: FavoritesRequest, itemFeatured: Media) {
        val call = RestClient.getInstanceUser().postFavorites(
            "Bearer $accessToken", favoritesRequest
        )

        call.enqueue(object : Callback<FavoritesTitles> {
            override fun onResponse(
                call: Call<FavoritesTitles>,
                response: Response<FavoritesTitles>
            ) {
                val favoritesData = response.body()
                val statusCode = response.code()
                when (statusCode) {
                    200 ->
                        if (favoritesData != null)
                            mIOutput.postFavoritesOutput(favoritesData, itemFeatured)
                        else mIOutput.postFavoritesOutputError(statusCode, response)
                    else -> mIOutput.postFavoritesOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<FavoritesTitles>, t: Throwable) {
                mIOutput.postFavoritesFailureError()
            }
        })
    }

    // accessToken is forwarded to all three outputs, including the failure one, so the receiver
    // can reuse it for later requests.
    override fun getProfileRating(accessToken: String?) {
        val call = RestClient.getInstanceUser().getRating("Bearer $accessToken")

        call.enqueue(object : Callback<ProfileRatingResponse> {
            override fun onResponse(
                call: Call<ProfileRatingResponse>,
                response: Response<ProfileRatingResponse>
            ) {
                val profileRatingResponse = response.body()
                val statusCode = response.code()
                when (statusCode) {
                    200 ->
                        if (profileRatingResponse != null) {
                            mIOutput.getProfileRatingOutput(profileRatingResponse, accessToken)
                        } else mIOutput.getProfileRatingOutputError(statusCode, response, accessToken)
                    else -> mIOutput.getProfileRatingOutputError(statusCode, response, accessToken)
                }
            }

            override fun onFailure(call: Call<ProfileRatingResponse>, t: Throwable) {
                mIOutput.getProfileRatingFailureError(accessToken)
            }
        })
    }

    // Replaces the whole RatingsIds table in one transaction: every row is deleted, then the new
    // list is inserted. Titles with a null titleId are skipped. For example, three titles with one
    // null id leave two rows. An empty list clears the table.
    override fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        realm.delete(RatingsIds::class.java)

        val ratings = ArrayList<RatingsIds>()

        for (i in ratingTitles.indices) {
            val titleId = ratingTitles[i].titleId
            if (titleId != null) {
                ratings.add(RatingsIds(titleId, ratingTitles[i].liked))
            }
        }

        // The delete and the insert share one transaction, so no reader ever sees the table empty
        // partway through.
        realm.insertOrUpdate(ratings)
        realm.commitTransaction()
        realm.close()
    }

    // On success accessToken goes along with the favorites; the error and failure outputs get no
    // token.
    override fun getFavorites(accessToken: String?) {
        val call = RestClient.getInstanceUser().getFavorites(
            "Bearer $accessToken"
        )

        call.enqueue(object : Callback<FavoritesResponse> {
            override fun onResponse(
                call: Call<FavoritesResponse>,
                response: Response<FavoritesResponse>
            ) {
                val favoritesResponse = response.body()
                val statusCode = response.code()
                when (statusCode) {
                    200 ->
                        if (favoritesResponse != null) {
                            mIOutput.getFavoritesOutput(favoritesResponse, accessToken)
                        } else mIOutput.getFavoritesOutputError(statusCode, response)
                    else -> mIOutput.getFavoritesOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<FavoritesResponse>, t: Throwable) {
                mIOutput.getFavoritesFailureError()
            }
        })
    }

    // Passes the FavoritesIds row matching mediaId, or null if the title is not a favorite. As in
    // getUserDataLocal, the Realm is closed after the output call.
    override fun getFavoritesIdsDataLocal(mediaId: String) {
        val realm = Realm.getDefaultInstance()

        val idsFavorites = realm.where(FavoritesIds::class.java)
            .equalTo("titleId", mediaId).findFirst()

        mIOutput.getFavoritesIdsDataLocalOutput(idsFavorites)

        realm.close()
    }

    // Inserts a favorite id only when no row matches titleId or the matching row has a null or
    // empty titleId. Calling this twice with the same id therefore stores one row.
    override fun addFavoriteIdDataLocal(titleId: String) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        // The lookup runs inside the transaction, so the check and the insert act on the same
        // state.
        val existingQuery = realm.where(FavoritesIds::class.java)
            .equalTo("titleId", titleId)
            .findFirst()

        if (existingQuery?.titleId.isNullOrEmpty()) {
            realm.insertOrUpdate(FavoritesIds(titleId))
        }
        realm.commitTransaction()

        realm.close()
    }

    // Deletes the matching row if it exists. When there is no match, an empty transaction is
    // committed.
    override fun removeFavoriteIdDataLocal(titleId: String) {
        val realm = Realm.getDefaultInstance()

        val query = realm.where(FavoritesIds::class.java)
            .equalTo("titleId", titleId).findFirst()

        realm.beginTransaction()
        query?.deleteFromRealm()
        realm.commitTransaction()

        realm.close()
    }

    // Called only from getContinueWatching's response handler, so tickets are never requested
    // alone.
    private fun getTicketList(accessToken: String?) {
        val call = RestClient.getInstanceUser().getTicketList(
            "Bearer $accessToken"
        )

        call.enqueue(object : Callback<TicketsResponse> {
            override fun onResponse(
                call: Call<TicketsResponse>,
                response: Response<TicketsResponse>
            ) {
                val ticketList = response.body()
                val statusCode = response.code()
                when (statusCode) {
                    200 ->
                        if (ticketList != null) {
                            mIOutput.getTicketsOutput(ticketList)
                        } else mIOutput.getTicketsOutputError(statusCode, response)
                    else -> mIOutput.getTicketsOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<TicketsResponse>, t: Throwable) {
                // As in getCollections, a transport failure is reported as a 422 with an empty
                // body on the error output, not through a separate failure output.
                mIOutput.getTicketsOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    // favoritesListId is passed through unchanged to every output, including failure, so the later
    // collections step still has it.
    override fun getContinueWatching(from: String, accessToken: String?, favoritesListId: ArrayList<FavoritesTitles>) {
        val call = RestClient.getInstanceUser().getContinueWatching("Bearer $accessToken")

        call.enqueue(object : Callback<ContinueWatchingResponse> {
            override fun onResponse(
                call: Call<ContinueWatchingResponse>,
                response: Response<ContinueWatchingResponse>
            ) {
                val profileRatingResponse = response.body()
                val statusCode = response.code()
                when (statusCode) {
                    // Both the success and error branches fall through to the ticket request
                    // below, so tickets are fetched whatever the HTTP status.
                    200 ->
                        if (profileRatingResponse != null) {
                            mIOutput.getContinueWatchingOutput(from, profileRatingResponse, favoritesListId)
                        } else {
                            mIOutput.getContinueWatchingOutputError(statusCode, response, favoritesListId)
                        }
                    else -> {
                        mIOutput.getContinueWatchingOutputError(statusCode, response, favoritesListId)
                    }
                }
                // Tickets are fetched only after a continue-watching response arrives
                getTicketList(accessToken)
            }

            // On a transport failure the ticket request is not made, and the receiver gets no
            // ticket output at all.
            override fun onFailure(call: Call<ContinueWatchingResponse>, t: Throwable) {
                mIOutput.getContinueWatchingFailureError(favoritesListId)
            }
        })
    }

    // Kotlin picks between the two sendAnalytics overloads by the argument's static type:
    // Analytics goes to trackEventCustom, AnalyticsFunnel to trackEventFunnelCustom.
    override fun sendAnalytics(constantAnalytics: Analytics) {
        AnalyticsSender.trackEventCustom(constantAnalytics)
    }

    override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
        AnalyticsSender.trackEventFunnelCustom(constantAnalytics)
    }

    // Forwards the API error and its Sentry severity unchanged to CrashlyticsSender.
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }

}
