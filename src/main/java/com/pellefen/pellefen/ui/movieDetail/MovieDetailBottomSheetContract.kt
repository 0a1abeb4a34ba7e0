/*
 * Declares the contracts for a movie-detail bottom sheet split into view, presenter, interactor
 * and router roles. The View only takes display commands, and the Presenter receives clicks and
 * analytics requests. The Interactor's network and local-store calls return nothing, so their
 * results must come back through InteractorOutputs. Several of those callbacks are named after an
 * Interactor call and come as a success form, an error form with the HTTP code and retrofit
 * Response, and an argument-less failure form. The Router holds the navigation targets.
 */
package com.pellefen.pellefen.ui.movieDetail

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.request.RatingRequest
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.RatingResponse
import com.pellefen.pellefen.network.response.ResumeByIdResponse
import com.pellefen.pellefen.network.response.Trailer
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel
import io.sentry.SentryLevel
import retrofit2.Response

interface MovieDetailBottomSheetContract {

    /**
     * Every member returns Unit, so an implementation only changes what is on screen and nothing
     * is read back from the view through this interface.
     */
    interface View {
        fun showTrailer(trailer: Trailer)
        fun checkFavoriteDetail()
        fun updateMediaDetailProgress(dataMediaResponse: Media)
        fun updateMediaDetailContinueWatching()
        fun disableFavoriteClick()
        fun enableFavoriteClick()
        fun showSnackBar(message: String)
        fun hideRate()
        fun showRate()
        fun showInitializeView(movieCategorySelected: Media)
        fun setMediaDetailData(dataMediaResponse: Media)
        fun showBottomSheetShare(linkShare: String)
        fun changeRateLike()
        fun changeRateDislike()
        fun hideSkeletonDetail()
        fun playAnimation()
        fun pauseAnimation()
        /**
         * titleData is nullable, matching the nullable argument of getTitleDataOutput, so
         * implementations must accept null.
         */
        fun setResumeData(titleData: UserTitleResponse?)
        fun hideSheetDialogMovieDetail()
    }

    /**
     * onClickListener is overloaded three ways, told apart by arguments: a view alone, a view with
     * media, or the five-argument play form.
     */
    interface Presenter {
        fun showTrailer(trailer: Trailer)
        fun showInitializeView(movieCategorySelected: Media, titleCollections: String?)
        fun getMediaById(movieCategorySelected: Media, from: String)
        fun onClickListener(option: android.view.View)
        fun onClickPay(media: Media, monetization: Monetization)
        fun sendAnalyticsPlayDetail(movieCollectionSelected: Media)
        fun sendAnalyticsDetail(
            movieCollectionSelected: Media,
            fromClick: String,
            titlePosition: Int?,
            queryText: String?,
            titleCollections: String?,
            positionCollections: String?
        )

        fun sendAnalyticsAddFavoriteDetail(movieCollectionSelected: Media)
        /**
         * The play and trailer helpers pass titleCollections here, or the literal "Navegacion
         * Interna" when it is null. The trailer helper passes the trailer id as videoId and
         * "TRAILER" as videoType.
         */
        fun onClickListener(custom6: String, option: android.view.View, videoId: String?, videoType: String, movieCollectionSelected: Media)
        fun onClickListener(
            option: android.view.View,
            movieCategorySelected: Media
        )

        fun onClickListenerDeleteContinueWatching(
            option: android.view.View,
            videoId: String?,
            movieCategorySelected: Media
        )
    }

    /**
     * Calls return Unit, so a caller cannot await a result; any step that depends on one has to
     * run from the matching output callback.
     */
    interface Interactor {
        fun deleteResumeById(accessToken: String, videoIdLocal: String, typeVideo: String)
        fun getMediaDetailTitleById(accessToken: String, titleId: String, from: String)
        fun postRating(accessToken: String, action: String, ratingRequest: RatingRequest)
        fun postFavorites(accessToken: String, favoritesRequest: FavoritesRequest)
        fun getRatingIdsDataLocal(mediaId: String)
        fun getFavoritesIdsDataLocal(mediaId: String)
        fun addRatingIdDataLocal(titleId: String, liked: Boolean)
        fun addFavoriteIdDataLocal(titleId: String)
        fun removeFavoriteIdDataLocal(titleId: String)
        fun getResume(token: String, titleId: String)
        /**
         * Its output callback carries from and titleId next to the user record, so the receiver
         * knows which request the record was loaded for.
         */
        fun getUserDataLocal(from: String, titleId: String)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        /**
         * sendAnalytics is overloaded on the event type, AnalyticsFunnel or Analytics.
         */
        fun sendAnalytics(constantAnalytics: Analytics)
    }

    interface InteractorOutputs {
        fun getMediaDetailTitleByIdOutput(dataMediaDetailResponse: Media, from: String)
        /**
         * Error callbacks get the status code and the whole Response, so the receiver can inspect
         * the error body; the FailureError callbacks take no arguments.
         */
        fun getMediaDetailTitleByIdOutputError(errorCode: Int, response: Response<Media>)
        fun postFavoritesOutput(favoritesResponse: FavoritesTitles)
        fun postFavoritesOutputError(errorCode: Int, response: Response<FavoritesTitles>)
        fun postFavoritesFailureError()
        fun postRatingOutput(dataRateResponse: RatingResponse, action: String)
        fun postRatingOutputError(errorCode: Int, response: Response<RatingResponse>)
        fun postRatingFailureError()
        /**
         * The user, favorites-ids and ratings-ids records arrive nullable, so receivers must
         * handle an absent local record.
         */
        fun getUserDataLocalOutput(userData: User?, from: String, titleId: String)
        fun getFavoritesIdsDataLocalOutput(favoritesIdData: FavoritesIds?)
        fun getRatingsIdsDataLocalOutput(ratingIdData: RatingsIds?)
        fun getTitleDataOutput(responseMediaDetail: UserTitleResponse?)
        fun getTitleDataOutputError(responseCode: Int, response: Response<UserTitleResponse>)
        fun deleteResumeByIdOutput(dataResumeByIdResponse: ResumeByIdResponse)
        fun deleteResumeByIdOutputError(errorCode: Int, response: Response<ResumeByIdResponse>)
        fun deleteResumeByIdFailureError()
    }

    /**
     * Navigation targets the presenter can trigger: the player, login, mail sign-up and payment
     * for a media item under a given monetization.
     */
    interface Router {
        /**
         * None of the arguments may be null.
         */
        fun navigateJwPlayer(
            custom_6: String,
            mediaId: String,
            videoType: String,
            movieCategorySelected: Media
        )
        fun showLogin()
        fun navigateSignUpMail()
        fun goToPay(media: Media, monetization: Monetization)
    }
}
