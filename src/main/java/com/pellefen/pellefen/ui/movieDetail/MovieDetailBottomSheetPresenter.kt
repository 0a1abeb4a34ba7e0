/*
 * Runs the movie detail bottom sheet. Clicks from the fragment become interactor calls, and the
 * interactor's replies come back through the InteractorOutputs callbacks, which update the view,
 * route to other screens or report errors. Most user actions first call getUserDataLocal with a
 * from tag and a title id. getUserDataLocalOutput then switches on that tag to check for a token
 * and pick the request to send. Values that must survive from a click to its later callback are
 * kept in fields: the media shown, the collection name for analytics, and the video id and type
 * used to delete a resume entry.
 */
package com.pellefen.pellefen.ui.movieDetail

import android.view.View

import androidx.fragment.app.Fragment

import com.pellefen.pellefen.R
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
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.genresToString
import com.pellefen.pellefen.utils.needLoginRegDialog
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault

import io.sentry.SentryLevel

import retrofit2.Response

/**
 * Serves two roles: the view calls it as the presenter, and the interactor reports back to it as
 * the output, because the interactor is built with this object.
 */
class MovieDetailBottomSheetPresenter(private val fragment: Fragment) : MovieDetailBottomSheetContract.Presenter,
    MovieDetailBottomSheetContract.InteractorOutputs {

    private var mInteractor: MovieDetailBottomSheetContract.Interactor = MovieDetailBottomSheetInteractor(this)
    /**
     * The fragment must implement the View contract. Otherwise this cast throws ClassCastException
     * while the presenter is being built.
     */
    private var mView: MovieDetailBottomSheetContract.View = fragment as MovieDetailBottomSheetContract.View
    private var mRouter: MovieDetailBottomSheetContract.Router = MovieDetailBottomSheetRouter(fragment)

    /**
     * Replaced by the media given to showInitializeView. Add-favorite analytics read it when the
     * server answers TITLE_ADDED, so they describe this title and not the one in the reply.
     */
    private var movieMedia = Media()
    /**
     * videoIdLocal and typeVideo carry the delete-continue-watching arguments from the click to
     * getUserDataLocalOutput, because the user lookup forwards only the from tag and a title id.
     */
    private var videoIdLocal = ""
    private var typeVideo = ""
    /**
     * Set only when showInitializeView gets a non-null titleCollections; a null title keeps the
     * earlier value. The play and add-favorite analytics copy it as their collection.
     */
    private var collectionName = ""

    /**
     * Hides the skeleton and draws the media, then records the collection and sends the funnel
     * event. Last, it starts the local favorite and rating lookups, whose callbacks mark the view.
     */
    override fun showInitializeView(movieCategorySelected: Media, titleCollections: String?) {
        mView.hideSkeletonDetail()
        mView.showInitializeView(movieCategorySelected)

        titleCollections?.let {
            collectionName = it
        }

        mInteractor.sendAnalytics(AnalyticsFunnel.FUNNEL_TITLE_DETAIL)

        movieMedia = movieCategorySelected

        // The local lookups use id and fall back to objectID. If both are null, no lookup runs and
        // the favorite and rating icons stay unmarked.
        val id = movieCategorySelected.id
        if (id != null) {
            mInteractor.getFavoritesIdsDataLocal(id)
            mInteractor.getRatingIdsDataLocal(id)
        } else {
            val objectID = movieCategorySelected.objectID
            if (objectID != null) {
                mInteractor.getFavoritesIdsDataLocal(objectID)
                mInteractor.getRatingIdsDataLocal(objectID)
            }
        }

    }

    override fun getMediaById(movieCategorySelected: Media, from: String) {
        // Uses the same id then objectID fallback but ends with an empty title id, so the lookup
        // always runs. The from value later selects the branch, for example fromInitMediaById sets
        // the detail data and fromUpdateMediaById only refreshes progress.
        mInteractor.getUserDataLocal(from, movieCategorySelected.id ?: (movieCategorySelected.objectID ?: ""))
    }

    override fun onClickListener(option: View, movieCategorySelected: Media) {
        // Only id is read here, not objectID. A media known only by objectID therefore gets the
        // retry snackbar on rate and favorite clicks.
        val idMedia = movieCategorySelected.id?.let { idMovie -> idMovie }
        when (option.id) {
            R.id.ivMovieRateLike -> {
                // The like state is shown at once, before any reply. It is saved locally only in
                // postRatingOutput. Without a token the like branch in getUserDataLocalOutput
                // sends nothing and shows no dialog.
                mView.hideRate()
                mView.changeRateLike()
                idMedia?.let { id ->
                    mInteractor.getUserDataLocal("fromClickRateLike", id)
                } ?: also {
                    mView.showSnackBar("Vuelva a intentarlo más tarde.")
                }
            }
            R.id.ivMovieRateDislike -> {
                mView.hideRate()
                mView.changeRateDislike()
                idMedia?.let { id ->
                    mInteractor.getUserDataLocal("fromClickRateDislike", id)
                } ?: also {
                    mView.showSnackBar("Vuelva a intentarlo más tarde.")
                }
            }
            R.id.laFavoriteSheetMovie -> {
                // Favorite clicks stay disabled until a reply arrives. They are re-enabled in
                // postFavoritesOutput, in both error callbacks, in the branch that shows the
                // login dialog, and right away when the media has no id.
                mView.disableFavoriteClick()
                idMedia?.let { id ->
                    mInteractor.getUserDataLocal("fromClickFavorite", id)
                } ?: also {
                    mView.showSnackBar("Vuelva a intentarlo más tarde.")
                    mView.enableFavoriteClick()
                }
            }
            R.id.ivShareMovieDetail -> {
                // A share link is built only when the media has a share value. Otherwise the
                // snkShareEmpty message is shown.
                movieCategorySelected.share?.let { share ->
                    mView.showBottomSheetShare("https://media.example$share")
                } ?: also {
                    mView.showSnackBar(fragment.requireActivity().getString(R.string.snkShareEmpty))
                }
            }
        }
    }

    override fun onClickListener(option: View) {
        when (option.id) {
            R.id.ivRateMovieDetail -> {
                // No title id is needed here, because the fromClickRate branch only checks for a
                // token: it shows the rating controls or opens the login/registration dialog.
                mInteractor.getUserDataLocal("fromClickRate", "")
            }
            R.id.tbIconCloseSheetDetail -> {
                mView.hideSheetDialogMovieDetail()
            }
        }
    }

    override fun onClickListener(
        custom6: String,
        option: View,
        videoId: String?,
        videoType: String,
        movieCollectionSelected: Media
    ) {
        when (option.id) {
            // Play and trailer are handled the same way. When videoId is null nothing happens, not
            // even analytics.
            R.id.btnPlayMovieDetail -> {
                videoId?.let {
                    sendAnalyticsPlayDetail(movieCollectionSelected)
                    mRouter.navigateJwPlayer(custom6, videoId, videoType, movieCollectionSelected)
                }
            }
            R.id.btnTrailer -> {
                videoId?.let {
                    sendAnalyticsPlayDetail(movieCollectionSelected)
                    mRouter.navigateJwPlayer(custom6, videoId, videoType, movieCollectionSelected)
                }
            }
        }
    }

    override fun onClickListenerDeleteContinueWatching(
        option: View, videoId: String?,
        movieCategorySelected: Media
    ) {
        // A null videoId or type keeps the value stored by an earlier call, and the delete will
        // reuse it. The type is lowercased, so MOVIE becomes movie, and OTHER becomes other, which
        // the delete branch then sends as movie.
        videoId?.let { videoIdLocal = videoId }
        movieCategorySelected.type?.let { type ->
            typeVideo = type.lowercase()
        }

        mInteractor.getUserDataLocal(
            "fromDeleteContinueWatching",
            ""
        )
    }

    /*******************************************************************
     * INTERACTOR OUTPUTS
     ******************************************************************/
    override fun getMediaDetailTitleByIdOutput(
        dataMediaDetailResponse: Media,
        from: String
    ) {
        // Any other from tag is ignored, so the reply is dropped.
        when (from) {
            "fromInitMediaById" -> {
                mView.setMediaDetailData(dataMediaDetailResponse)
            }
            "fromUpdateMediaById" -> {
                mView.updateMediaDetailProgress(dataMediaDetailResponse)
            }
        }

    }

    override fun getMediaDetailTitleByIdOutputError(errorCode: Int, response: Response<Media>) {
        // The error is qualified only while the fragment is attached, because this needs its
        // activity. A null result sends nothing. Detail load errors go to Sentry at FATAL, as do
        // resume errors, while favorite, rating and delete errors use ERROR.
        fragment?.let {
            if (it.isAdded) {
                qualifyResponseErrorDefault(response,
                    errorCode,
                    it.requireActivity()
                )?.let { hashMap ->
                    if (hashMap.errorSentrySend) {
                        mInteractor.sendSentryError(hashMap, SentryLevel.FATAL)
                    }
                }
            }
        }
    }

    override fun getUserDataLocalOutput(
        userData: User?,
        from: String,
        titleId: String
    ) {
        // Stays empty when the user has no token. The detail and resume requests in the by-id
        // branches are still sent, without the Bearer prefix.
        var tokenBearer = ""
        when (from) {
            "fromClickRate" -> {
                userData?.token?.let {
                    mView.showRate()
                } ?: also {
                    needLoginRegDialog(
                        fragment.requireActivity(),
                        fragment.requireActivity().resources.getString(R.string.titleLikeRegister),
                        fragment.requireActivity().resources
                            .getString(R.string.regNewLike),
                        {
                            mRouter.showLogin()
                        },
                        {
                            mRouter.navigateSignUpMail()
                        }
                    )
                }
            }
            "fromClickRateLike" -> {
                if (from == "fromClickRateLike") {
                    // Rating and favorite requests get the raw token, while detail, resume and
                    // delete get the Bearer form built below.
                    userData?.token?.let { userToken ->
                        mInteractor.postRating(userToken, "like", RatingRequest(titleId))
                    }
                }
            }
            "fromClickRateDislike" -> {
                if (from == "fromClickRateDislike") {
                    userData?.token?.let { userToken ->
                        mInteractor.postRating(userToken, "dislike", RatingRequest(titleId))
                    }
                }
            }
            "fromInitMediaById" -> {
                userData?.token?.let { userToken ->
                    tokenBearer = "Bearer $userToken"
                }

                mInteractor.getMediaDetailTitleById(
                    tokenBearer,
                    titleId,
                    from
                )
                // Each by-id refresh sends two independent requests, detail and resume, and each
                // reports through its own output and error callbacks.
                mInteractor.getResume(tokenBearer, titleId)
            }
            "fromUpdateMediaById" -> {
                userData?.token?.let { userToken ->
                    tokenBearer = "Bearer $userToken"
                }

                mInteractor.getMediaDetailTitleById(
                    tokenBearer,
                    titleId,
                    from
                )
                mInteractor.getResume(tokenBearer, titleId)
            }
            "fromDeleteContinueWatching" -> {
                if (from == "fromDeleteContinueWatching") {
                    // Without a token nothing is deleted and no message is shown.
                    userData?.token?.let { userToken ->
                        tokenBearer = "Bearer $userToken"
                        // The server expects a mapped type: other is sent as movie, and every
                        // other value is passed on as it was lowercased.
                        if (typeVideo == "other") {
                            typeVideo = "movie"
                        }
                        mInteractor.deleteResumeById(tokenBearer, videoIdLocal, typeVideo)

                    }
                }
            }
            "fromClickFavorite" -> {
                val favoriteRequest = FavoritesRequest(titleId)
                userData?.token?.let { userToken ->
                    mInteractor.postFavorites(userToken, favoriteRequest)

                } ?: also {
                    needLoginRegDialog(
                        fragment.requireActivity(),
                        fragment.requireActivity().resources
                            .getString(R.string.titleFavRegister),
                        fragment.requireActivity().resources
                            .getString(R.string.regNewFav),
                        {
                            mRouter.showLogin()
                        },
                        {
                            mRouter.navigateSignUpMail()
                        }
                    )
                    // Re-enabled here because no favorite request was sent, so no reply will
                    // re-enable it.
                    mView.enableFavoriteClick()

                }
            }
        }
    }

    override fun postFavoritesOutput(favoritesResponse: FavoritesTitles) {
        // TITLE_ADDED plays the animation, stores the id locally and sends add-favorite analytics.
        // TITLE_REMOVED pauses the animation and removes the id. Any other action, or a null one,
        // shows the retry message.
        favoritesResponse.action?.let { action ->
            when (action) {
                "TITLE_ADDED" -> {
                    mView.playAnimation()
                    mView.showSnackBar(context.getString(R.string.snkAddFavorite))
                    favoritesResponse.titleId?.let { id ->
                        mInteractor.addFavoriteIdDataLocal(id)
                    }

                    // Uses movieMedia, not the response, so the event carries the genres and name
                    // of the title last given to showInitializeView.
                    sendAnalyticsAddFavoriteDetail(movieMedia)
                }
                "TITLE_REMOVED" -> {
                    mView.pauseAnimation()
                    mView.showSnackBar(context.getString(R.string.snkRemoveFavorite))
                    favoritesResponse.titleId?.let { id ->
                        mInteractor.removeFavoriteIdDataLocal(id)
                    }
                }
                else -> {
                    mView.showSnackBar("Vuelva a intentarlo más tarde.")
                }
            }
        } ?: also {
            mView.showSnackBar("Vuelva a intentarlo más tarde.")
        }
        // Runs after every branch above, so favorite clicks are re-enabled whatever the action
        // was.
        mView.enableFavoriteClick()
    }

    override fun postFavoritesFailureError() {
        // A failed call with no response only resets the animation and click state; no message is
        // shown.
        mView.pauseAnimation()
        mView.enableFavoriteClick()
    }

    override fun postFavoritesOutputError(
        errorCode: Int,
        response: Response<FavoritesTitles>
    ) {
        mView.pauseAnimation()
        mView.enableFavoriteClick()
        fragment?.let {
            if (it.isAdded) {
                qualifyResponseErrorDefault(response,
                    errorCode,
                    it.requireActivity()
                )?.let { hashMap ->
                    if (hashMap.errorSentrySend) {
                        mInteractor.sendSentryError(hashMap, SentryLevel.ERROR)
                    }
                }
            }
        }
    }

    override fun postRatingOutput(dataRateResponse: RatingResponse, action: String) {
        // liked is true only for the exact action like; any other action is stored as a dislike.
        // Nothing is stored when the reply has no titleId.
        dataRateResponse.titleId?.let { titleId ->
            val liked = action == "like"
            mInteractor.addRatingIdDataLocal(titleId, liked)
        }
    }

    override fun postRatingOutputError(errorCode: Int, response: Response<RatingResponse>) {
        fragment?.let {
            if (it.isAdded) {
                qualifyResponseErrorDefault(response,
                    errorCode,
                    it.requireActivity()
                )?.let { hashMap ->
                    if (hashMap.errorSentrySend) {
                        mInteractor.sendSentryError(hashMap, SentryLevel.ERROR)
                    }
                }
            }
        }
    }

    override fun postRatingFailureError() {
    }

    override fun getFavoritesIdsDataLocalOutput(favoritesIdData: FavoritesIds?) {
        // Only a stored record with a titleId marks the favorite. A missing record leaves the view
        // as drawn and does not uncheck it.
        favoritesIdData?.let { favoritesIds ->
            favoritesIds.titleId?.let {
                mView.checkFavoriteDetail()
            }
        }
    }

    override fun getRatingsIdsDataLocalOutput(ratingIdData: RatingsIds?) {
        // A record whose liked is null leaves both rate icons unchanged.
        ratingIdData?.let { ratingsIdData ->
            ratingsIdData.liked?.let { like ->
                if (like) {
                    mView.changeRateLike()
                } else {
                    mView.changeRateDislike()
                }
            }
        }
    }

    override fun deleteResumeByIdOutput(dataResumeByIdResponse: ResumeByIdResponse) {
        // The shared App flag is set only on success; the error and failure callbacks leave it as
        // it was.
        App.isReloadContinueWatching = true
        mView.showSnackBar(context.getString(R.string.snkRemoveContinueWatching))
        mView.updateMediaDetailContinueWatching()
    }

    override fun deleteResumeByIdOutputError(
        errorCode: Int,
        response: Response<ResumeByIdResponse>
    ) {
        fragment?.let {
            if (it.isAdded) {
                qualifyResponseErrorDefault(response,
                    errorCode,
                    it.requireActivity()
                )?.let { hashMap ->
                    if (hashMap.errorSentrySend) {
                        mInteractor.sendSentryError(hashMap, SentryLevel.ERROR)
                    }
                }
            }
        }
    }

    override fun deleteResumeByIdFailureError() {
    }

    override fun getTitleDataOutput(titleData: UserTitleResponse?) {
        // Null data is passed through, and the error path below also passes null, so setResumeData
        // must accept both.
        mView.setResumeData(titleData)
    }

    override fun getTitleDataOutputError(
        responseCode: Int,
        response: Response<UserTitleResponse>
    ) {
        mView.setResumeData(null)
        fragment?.let {
            if (it.isAdded) {
                qualifyResponseErrorDefault(response,
                    responseCode,
                    it.requireActivity()
                )?.let { hashMap ->
                    if (hashMap.errorSentrySend) {
                        mInteractor.sendSentryError(hashMap, SentryLevel.FATAL)
                    }
                }
            }
        }
    }

    /*******************************************************************
     * ANALYTICS
     ******************************************************************/

    //Analytics on opening the detail
    override fun sendAnalyticsDetail(
        movieCollectionSelected: Media,
        fromClick: String,
        titlePosition: Int?,
        queryText: String?,
        titleCollections: String?,
        positionCollections: String?
    ) {
        // Each branch fills one shared Analytics object and sends it. The genre is assigned only
        // when the list is non-empty, so otherwise the field keeps its earlier value. The other
        // fields are reset to an empty string when their input is null. An unknown fromClick sends
        // nothing.
        when (fromClick) {
            "fromDiscoveryCollections" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        // Replaces each six-space run in the genresToString result with a comma.
                        // For example, Drama followed by six spaces and Comedy becomes
                        // Drama,Comedy.
                        val genreString =
                            genresToString(genres).replace(
                                "      ",
                                ","
                            )
                        Analytics.DISCOVERY_DETAIL.genre = genreString
                    }
                }

                movieCollectionSelected.name?.let {
                    Analytics.DISCOVERY_DETAIL.title = it
                } ?: also {
                    Analytics.DISCOVERY_DETAIL.title = ""
                }

                titlePosition?.let {
                    Analytics.DISCOVERY_DETAIL.titlePosition = it.toString()
                } ?: also {
                    Analytics.DISCOVERY_DETAIL.titlePosition = ""
                }

                titleCollections?.let {
                    Analytics.DISCOVERY_DETAIL.collection = it
                } ?: also {
                    Analytics.DISCOVERY_DETAIL.collection = ""
                }

                positionCollections?.let {
                    Analytics.DISCOVERY_DETAIL.collectionPosition = it
                } ?: also {
                    Analytics.DISCOVERY_DETAIL.collectionPosition = ""
                }

                mInteractor.sendAnalytics(Analytics.DISCOVERY_DETAIL)
            }
            "fromSearchFragmentWritten" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        val genreString =
                            genresToString(genres).replace(
                                "      ",
                                ","
                            )
                        Analytics.SEARCH_DETAIL.genre = genreString
                    }
                }

                movieCollectionSelected.name?.let {
                    Analytics.SEARCH_DETAIL.title = it
                } ?: also {
                    Analytics.SEARCH_DETAIL.title = ""
                }

                titlePosition?.let {
                    Analytics.SEARCH_DETAIL.titlePosition = it.toString()
                } ?: also {
                    Analytics.SEARCH_DETAIL.titlePosition = ""
                }

                queryText?.let {
                    Analytics.SEARCH_DETAIL.searchQuery = it
                } ?: also {
                    Analytics.SEARCH_DETAIL.searchQuery = ""
                }

                mInteractor.sendAnalytics(Analytics.SEARCH_DETAIL)
            }
            "fromExploreMore" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        val genreString =
                            genresToString(genres).replace(
                                "      ",
                                ","
                            )
                        Analytics.EXPLORE_DETAIL.genre = genreString
                    }
                }

                titleCollections?.let {
                    Analytics.EXPLORE_DETAIL.collection = it
                } ?: also {
                    Analytics.EXPLORE_DETAIL.collection = ""
                }

                movieCollectionSelected.name?.let {
                    Analytics.EXPLORE_DETAIL.title = it
                } ?: also {
                    Analytics.EXPLORE_DETAIL.title = ""
                }

                titlePosition?.let {
                    Analytics.EXPLORE_DETAIL.titlePosition = it.toString()
                } ?: also {
                    Analytics.EXPLORE_DETAIL.titlePosition = ""
                }

                mInteractor.sendAnalytics(Analytics.EXPLORE_DETAIL)
            }
            "fromFavoritesFragment" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        val genreString =
                            genresToString(genres).replace(
                                "      ",
                                ","
                            )
                        Analytics.MY_LIST_DETAIL.genre = genreString
                    }
                }

                movieCollectionSelected.name?.let {
                    Analytics.MY_LIST_DETAIL.title = it
                } ?: also {
                    Analytics.MY_LIST_DETAIL.title = ""
                }

                titlePosition?.let {
                    Analytics.MY_LIST_DETAIL.titlePosition = it.toString()
                } ?: also {
                    Analytics.MY_LIST_DETAIL.titlePosition = ""
                }

                mInteractor.sendAnalytics(Analytics.MY_LIST_DETAIL)
            }
        }
    }

    //Analytics on play
    override fun sendAnalyticsPlayDetail(movieCollectionSelected: Media) {
        // The collection comes from the collectionName field, not from the argument, so it is
        // whatever showInitializeView last recorded.
        movieCollectionSelected.genres?.let { genres ->
            if (genres.isNotEmpty()) {
                val genreString = genresToString(genres).replace(
                    "      ",
                    ","
                )
                Analytics.DETAIL_PLAY.genre = genreString

            }
        }

        Analytics.DETAIL_PLAY.collection = collectionName

        movieCollectionSelected.name?.let {
            Analytics.DETAIL_PLAY.title = it
        } ?: also {
            Analytics.DETAIL_PLAY.title = ""
        }

        mInteractor.sendAnalytics(Analytics.DETAIL_PLAY)
    }

    //Analytics on add favorite
    override fun sendAnalyticsAddFavoriteDetail(movieCollectionSelected: Media) {
        // Works like the play event but fills DETAIL_MY_LIST. It is called only from the
        // TITLE_ADDED reply.
        movieCollectionSelected.genres?.let { genres ->
            if (genres.isNotEmpty()) {
                val genreString = genresToString(genres).replace(
                    "      ",
                    ","
                )
                Analytics.DETAIL_MY_LIST.genre = genreString

            }
        }

        Analytics.DETAIL_MY_LIST.collection = collectionName

        movieCollectionSelected.name?.let {
            Analytics.DETAIL_MY_LIST.title = it
        } ?: also {
            Analytics.DETAIL_MY_LIST.title = ""
        }

        mInteractor.sendAnalytics(Analytics.DETAIL_MY_LIST)
    }

    override fun showTrailer(trailer: Trailer) {
        mView.showTrailer(trailer)
    }

    override fun onClickPay(
        media: Media,
        monetization: Monetization
    ) {
        // The sheet is hidden before routing to payment, so the payment screen does not open under
        // it.
        mView.hideSheetDialogMovieDetail()
        mRouter.goToPay(media, monetization)
    }

}
