/*
 * Defines the contract for the series detail bottom sheet: a router for navigation, a view for
 * drawing, a presenter for user actions, an interactor for remote and local data, and the outputs
 * through which that data comes back. Interactor methods return nothing, and their results arrive
 * later as calls on InteractorOutputs. Each remote call reports success through an Output method
 * and failure through an OutputError method that carries the HTTP code and the raw Response. Some
 * remote calls also have a FailureError method with no arguments.
 */
package com.pellefen.pellefen.ui.serieDetail

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.request.RatingRequest
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.RatingResponse
import com.pellefen.pellefen.network.response.ResumeByIdResponse
import com.pellefen.pellefen.network.response.SeasonEpisodesResponse
import com.pellefen.pellefen.network.response.Trailer
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel

import io.sentry.SentryLevel

import java.util.ArrayList

import retrofit2.Response

interface SerieDetailBottomSheetContract {
    interface Router {
        fun navigateJwPlayer(custom_6: String, mediaId: String, videoType: String, movieCollectionSelected: Media)
        fun navigateSignUpMail()
        fun showLogin()
        /**
         * Takes both the title and the chosen monetization, the same pair that
         * Presenter.onClickPay receives.
         */
        fun goToPay(media: Media, monetization: Monetization)
    }
    interface View {
        fun showSnackBar(message: String)
        fun showInitializeView(movieCategorySelected: Media)
        fun showTrailer(trailer: Trailer)
        fun disableFavoriteClick()
        fun enableFavoriteClick()
        fun changeRateLike()
        fun changeRateDislike()
        fun hideRate()
        fun showRate()
        fun playAnimation()
        fun pauseAnimation()
        fun hideSkeletonDetail()
        fun setMediaDetailData(dataMediaResponse: Media)
        fun initViewPager2Tabs()
        fun updateMediaDetailProgress(dataMediaResponse: Media)
        fun updateMediaDetailContinueWatching(seriesMedia: Media)
        fun setEpisodeIdPlay(episodeIdPlay: String)
        fun checkFavoriteDetail()
        fun setResumeData(resume: UserTitleResponse?)
        fun showBottomSheetShare(linkShare: String)
        fun hideSheetDialogMovieDetail()
    }
    interface Presenter {
        fun showInitializeView(movieCategorySelected: Media, titleCollections: String?)
        /**
         * Has the same signature as the interactor output of that name, so one class can implement
         * both interfaces and forward the episodes unchanged.
         */
        fun getSeasonEpisodesByIdOutput(seasonEpisodesData: ArrayList<Episodes>)
        fun getMediaById(movieCategorySelected: Media, from: String)
        /**
         * The three onClickListener overloads differ only in their parameters. The arguments at
         * the call site decide which one runs, not the View that was clicked.
         */
        fun onClickListener(custom_6: String, option: android.view.View, videoId: String?, videoType: String, movieCollectionSelected: Media)
        fun onClickListener(option: android.view.View)
        fun onClickListener(option: android.view.View, movieCategorySelected: Media)
        fun onClickPay(media: Media, monetization: Monetization)
        fun showTrailer(trailer: Trailer)
        /**
         * fromClick is a plain string while the other context values are nullable.
         */
        fun sendAnalyticsDetail(movieCollectionSelected: Media, fromClick: String, titlePosition: Int?, queryText: String?, titleCollections: String?, positionCollections: String?)
        fun sendAnalyticsPlayDetail(movieCollectionSelected: Media)
        fun sendAnalyticsAddFavoriteDetail(movieCollectionSelected: Media)
        fun onClickListenerDeleteContinueWatching(option: android.view.View, videoId: String?, movieCategorySelected: Media)
        fun validateInitViewPager2Tabs(movieCollectionSelected: Media, initTabs: Boolean)
    }
    interface Interactor {
        /**
         * The from value is handed back in getMediaDetailTitleByIdOutput, so the receiver can tell
         * which caller asked for the detail.
         */
        fun getMediaDetailTitleById(accessToken: String, titleId: String, from: String)
        /**
         * Local favourite and rating lookups answer through getFavoritesIdsDataLocalOutput and
         * getRatingsIdsDataLocalOutput, whose data may be null.
         */
        fun getFavoritesIdsDataLocal(mediaId: String)
        /**
         * Adding, removing and rating locally have no matching output, so callers get no
         * confirmation through InteractorOutputs.
         */
        fun addFavoriteIdDataLocal(titleId: String)
        fun removeFavoriteIdDataLocal(titleId: String)
        fun addRatingIdDataLocal(titleId: String, liked: Boolean)
        fun getRatingIdsDataLocal(mediaId: String)
        fun postFavorites ( accessToken: String, favoritesRequest: FavoritesRequest)
        /**
         * The action is handed back unchanged in postRatingOutput, so the receiver knows which
         * rating was applied without storing it itself.
         */
        fun postRating ( accessToken: String, action: String, ratingRequest: RatingRequest)
        /**
         * Both from and titleId are handed back in getUserDataLocalOutput, alongside a user that
         * may be null.
         */
        fun getUserDataLocal(from: String, titleId: String)
        /**
         * Results come back through getTitleDataOutput and getTitleDataOutputError, not through
         * methods named after getResume.
         */
        fun getResume(accessToken: String, titleId: String)
        fun getSeasonEpisodesById(accessToken: String, seasonId: String)
        fun deleteResumeById(accessToken: String, videoIdLocal: String, typeVideo: String)
        fun sendAnalytics(constantAnalytics: Analytics)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }
    interface InteractorOutputs {
        fun getMediaDetailTitleByIdOutput(dataMediaDetailResponse: Media, from: String)
        /**
         * The error variants carry the status code and the raw Retrofit Response, so the receiver
         * can read the error body itself.
         */
        fun getMediaDetailTitleByIdOutputError(errorCode: Int, response: Response<Media>)
        fun getFavoritesIdsDataLocalOutput(favoritesIdData: FavoritesIds?)
        fun getRatingsIdsDataLocalOutput(ratingIdData: RatingsIds?)
        /**
         * FailureError methods take no arguments, so the receiver learns only which request
         * failed. getMediaDetailTitleById and getResume have no such method.
         */
        fun postFavoritesFailureError()
        fun postFavoritesOutput(favoritesResponse: FavoritesTitles)
        fun postFavoritesOutputError(errorCode: Int, response: Response<FavoritesTitles>)
        fun postRatingFailureError()
        fun postRatingOutput(dataRateResponse: RatingResponse, action: String)
        fun postRatingOutputError(errorCode: Int, response: Response<RatingResponse>)
        fun getUserDataLocalOutput(userData: User?, from: String, titleId: String)
        fun getTitleDataOutput(resume: UserTitleResponse?)
        fun getTitleDataOutputError(responseCode: Int, response: Response<UserTitleResponse>)
        fun getSeasonEpisodesByIdOutput(seasonEpisodesData: ArrayList<Episodes>)
        fun getSeasonEpisodesByIdOutputError(errorCode: Int, response: Response<SeasonEpisodesResponse>)
        fun getSeasonEpisodesByIdFailureError()
        fun deleteResumeByIdOutput(dataResumeByIdResponse: ResumeByIdResponse)
        fun deleteResumeByIdOutputError(errorCode: Int, response: Response<ResumeByIdResponse>)
        fun deleteResumeByIdFailureError()
    }
}
