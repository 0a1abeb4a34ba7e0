/*
 * Defines the contracts for the discovery screen: a view, a presenter, an interactor, the
 * interactor's result callbacks and a router. Interactor methods return nothing, so each result
 * arrives through an InteractorOutputs method that carries the response. The signatures carry
 * values from one stage to the next: the favorites list goes into continue watching and then into
 * collections, until the view gets collections, continue watching and favorites together. Router
 * methods take the same parameters as the presenter methods that lead to them.
 */
package com.pellefen.pellefen.ui.discovery

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.response.Collections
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
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel

import io.sentry.SentryLevel

import java.util.ArrayList

import retrofit2.Response

interface DiscoveryFragmentContract {
    /**
     * Display side of the screen; every method returns Unit and receives data that is already
     * fetched, so the view holds no request logic of its own.
     */
    interface View{
        fun showInitializeView()
        fun slideTop()
        fun showUnwrappingValuesDefault(dataFeaturedResponse: FeaturedResponse)
        /**
         * Receives non-null collections, as getCollectionsOutput does: the interactor reports a
         * null list as an error instead.
         */
        fun showUnwrappingValuesDefaultCollections(
            dataCollectionsResponse: List<Collections>,
            continueWatchingResponse: ContinueWatchingResponse,
            favoritesListId: ArrayList<FavoritesTitles>
        )
        fun showUnwrappingToolbarDefault()
        /**
         * userData is nullable, so an implementation must handle the case where no local user
         * record exists.
         */
        fun showUnwrappingToolbarLogged(userData: User?)
        fun showSnackBar(message: String)
        fun reloadContinueWatching(continueWatchingResponse: ContinueWatchingResponse)
        fun buttonFavoriteAdded()
        fun buttonFavoriteRemoved()
        /**
         * Counterpart of enableFavoriteClick; nothing in the contract forces one call to follow
         * the other.
         */
        fun disableFavoriteClick()
        fun enableFavoriteClick()
        fun updateTVODData(response: TicketsResponse)
    }

    /**
     * Most requests get three callbacks: success, an HTTP error with its code and raw Retrofit
     * Response, and a failure with no response. Collections and tickets have no failure callback.
     */
    interface InteractorOutputs{
        fun getFeaturedOutput(dataFeaturedResponse: FeaturedResponse)
        fun getFeaturedOutputError(errorCode: Int, response: Response<FeaturedResponse>)
        fun getFeaturedFailureError()
        fun getUserDataLocalOutput(userData: User?, from: String, itemFeatured: Media)
        /**
         * favoritesListId is passed back unchanged so it can be handed on to getCollections with
         * the continue watching result.
         */
        fun getContinueWatchingOutput(from: String, continueWatchingResponse: ContinueWatchingResponse, favoritesListId: ArrayList<FavoritesTitles>)
        /**
         * The error variant still carries favoritesListId, so the favorites gathered earlier are
         * not lost when continue watching fails.
         */
        fun getContinueWatchingOutputError(errorCode: Int, response: Response<ContinueWatchingResponse>, favoritesListId: ArrayList<FavoritesTitles>)
        fun getContinueWatchingFailureError(favoritesListId: ArrayList<FavoritesTitles>)
        /**
         * accessToken comes back with the result, so the next authenticated request can reuse it.
         */
        fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse, accessToken: String?)
        fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>)
        fun getFavoritesFailureError()
        fun postFavoritesOutput(favoritesResponse: FavoritesTitles, itemFeatured: Media)
        fun postFavoritesOutputError(errorCode: Int, response: Response<FavoritesTitles>)
        fun postFavoritesFailureError()
        /**
         * Takes an ArrayList while the view takes a List; an ArrayList is a List, so it can be
         * passed straight through.
         */
        fun getCollectionsOutput(
            dataCollectionsResponse: ArrayList<Collections>,
            continueWatchingResponse: ContinueWatchingResponse,
            favoritesListId: ArrayList<FavoritesTitles>
        )
        fun getCollectionsOutputError(errorCode: Int, response: Response<CollectionsResponse>)
        fun getProfileRatingOutput(ratingListIdResponse: ProfileRatingResponse, accessToken: String?)
        /**
         * Like the success case, the error and failure callbacks carry accessToken, so a later
         * step still has the token after a failed rating fetch.
         */
        fun getProfileRatingOutputError(errorCode: Int, response: Response<ProfileRatingResponse>, accessToken: String?)
        fun getProfileRatingFailureError(accessToken: String?)
        fun getTicketsOutput(response: TicketsResponse)
        fun getTicketsOutputError(errorCode: Int, response: Response<TicketsResponse>)
        /**
         * A null value means there is no local favorites record for the requested media.
         */
        fun getFavoritesIdsDataLocalOutput(favoritesIdData: FavoritesIds?)
    }

    interface Presenter{
        fun onClickListener(option: Int, isUserLoggedIn: Boolean)
        fun onClickListenerHome(option: Int)
        /**
         * Overload of onClickListener, told apart by its parameter types. android.view.View is
         * fully qualified because the nested View interface shadows the Android class here.
         */
        fun onClickListener(
            custom_6: String,
            option: android.view.View,
            videoId: String?,
            videoType: String,
            itemFeatured: Media
        )
        fun onClickListenerInfoMedia(custom_6: String, option: android.view.View, itemFeatured: Media)
        fun onClickListenerFavorites(
            option: android.view.View,
            itemFeatured: Media
        )
        fun reloadFeaturedFavoriteButton(mediaId: String?, mediaIdFeatured: String?)
        fun getUserDataLocal()
        fun checkFavoriteFeatured(idFeatured: String)
        fun goToCheckout(dataMedia: String, extraCheckout: String?, typeCheckout: String?, episodeForCheckout: String?)
        fun validateNewAccount(newAccount: Boolean)
        fun reloadContinueWatching(mediaId: String?, playDetailPressed: Boolean)
        fun updateOnClickTabDiscovery()
        fun sendAnalyticsAddFavoriteFeatured(movieCollectionSelected: Media)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        fun sendAnalyticsMoreInfoFeatured(itemFeatured: Media)
        fun sendAnalyticsPlayFeatured(itemFeatured: Media)
        fun goExplore(exploreId: String?, exploreName: String?, exploreType: String)
    }

    /**
     * Every method returns Unit; results reach InteractorOutputs.
     */
    interface Interactor{
        fun getFeatured()
        fun getUserDataLocal(from: String, itemFeatured: Media)
        fun getContinueWatching(from: String, accessToken: String?, favoritesListId: ArrayList<FavoritesTitles>)
        fun getFavorites(accessToken: String?)
        fun postFavorites(accessToken: String?, favoritesRequest: FavoritesRequest, itemFeatured: Media)
        /**
         * Takes the earlier continue watching response and favorites as inputs, so it runs only
         * after those are available.
         */
        fun getCollections(continueWatchingResponse: ContinueWatchingResponse, favoritesListId: ArrayList<FavoritesTitles>)
        fun getProfileRating(accessToken: String?)
        fun addFavoriteIdDataLocal(titleId: String)
        fun removeFavoriteIdDataLocal(titleId: String)
        fun getFavoritesIdsDataLocal(mediaId: String)
        fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        /**
         * Overload that differs only in taking Analytics instead of AnalyticsFunnel.
         */
        fun sendAnalytics(constantAnalytics: Analytics)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
        fun setDisableMessageAccountCreated()
    }

    interface Router{
        /**
         * mediaId is non-null here, while the presenter's videoId is nullable, so the null case
         * must be dealt with before navigation.
         */
        fun navigateJwPlayer(custom_6: String, mediaId: String, videoType: String, itemFeatured: Media)
        /**
         * Same parameters and nullability as Presenter.goToCheckout, so the values can be passed
         * on unchanged.
         */
        fun navigateToCheckout(dataMedia: String, extraCheckout: String?, typeCheckout: String?, episodeForCheckout: String?)
        fun navigateSignUpMail()
        fun navigateExplore(exploreId: String?, exploreName: String?, exploreType: String)
    }
}
