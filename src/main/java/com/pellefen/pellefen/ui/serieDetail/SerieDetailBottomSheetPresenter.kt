/*
 * Drives the series detail bottom sheet: it takes clicks and setup calls from the view, asks the
 * interactor for data, and turns the interactor's callbacks into view updates, navigation, local
 * storage writes and analytics events. Most user actions first go through getUserDataLocal with a
 * "from" tag, and getUserDataLocalOutput switches on that tag to choose the follow-up request, so
 * the tag strings must match on both sides. The media shown, the collection name, the season to
 * play and the continue-watching item to delete are stored in fields between the click and the
 * callback that uses them. Server errors are passed to qualifyResponseErrorDefault, and Sentry
 * gets a report only while the fragment is still attached.
 */
package com.pellefen.pellefen.ui.serieDetail

import android.view.View

import androidx.fragment.app.Fragment

import com.pellefen.pellefen.R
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
 * Implements both the presenter contract and the interactor's output contract, so the interactor
 * it creates reports results straight back to this instance.
 */
class SerieDetailBottomSheetPresenter(private val fragment: Fragment) : SerieDetailBottomSheetContract.Presenter,
    SerieDetailBottomSheetContract.InteractorOutputs {

    /**
     * Nullable but assigned in init, so the safe calls below only matter if these are cleared
     * somewhere else.
     */
    private var mInteractor: SerieDetailBottomSheetContract.Interactor?
    private var mView: SerieDetailBottomSheetContract.View?
    private var mRouter: SerieDetailBottomSheetContract.Router?
    private var serieMedia = Media()
    /**
     * Written by onClickListenerDeleteContinueWatching and read only when the
     * "fromDeleteContinueWatching" callback arrives, so the two calls must happen in that order.
     */
    private var videoIdLocal = ""
    private var typeVideo = ""
    private var collectionName = ""
    /**
     * First season id of a series, set by getMediaById; when it is null, no episode request is
     * made after the detail loads.
     */
    private var seasonIdLoadPlay: String? = null

    init {
        this.mInteractor = SerieDetailBottomSheetInteractor(this)
        // The hosting fragment must implement the view contract, or this cast throws
        // ClassCastException when the presenter is created.
        this.mView = fragment as SerieDetailBottomSheetContract.View
        this.mRouter = SerieDetailBottomSheetRouter(fragment)
    }

    /**
     * Hides the skeleton before it draws the initial data, logs the title-detail funnel step, and
     * then loads the locally stored favorite and rating state, which arrives later in the two
     * *DataLocalOutput callbacks.
     */
    override fun showInitializeView(movieCategorySelected: Media, titleCollections: String?) {
        mView?.hideSkeletonDetail()
        mView?.showInitializeView(movieCategorySelected)
        // A null collection title keeps the earlier collectionName, which starts as "" and feeds
        // the play and add-favorite analytics.
        if (titleCollections != null) {
            collectionName = titleCollections
        }
        mInteractor?.sendAnalytics(AnalyticsFunnel.FUNNEL_TITLE_DETAIL)

        serieMedia = movieCategorySelected

        // Uses id when it is present and falls back to objectID. If both are null, no local
        // favorite or rating state is loaded.
        movieCategorySelected.id?.let {
            mInteractor?.getFavoritesIdsDataLocal(it)
            mInteractor?.getRatingIdsDataLocal(it)
        } ?: run {
            movieCategorySelected.objectID?.let {
                mInteractor?.getFavoritesIdsDataLocal(it)
                mInteractor?.getRatingIdsDataLocal(it)
            }
        }
    }

    override fun validateInitViewPager2Tabs(movieCollectionSelected: Media, initTabs: Boolean) {
        // Tabs are built only for media that has series data and only when the caller says they
        // are not set up yet, so repeat calls do not create them again.
        if (movieCollectionSelected.series != null && !initTabs) {
            mView?.initViewPager2Tabs()
        }
    }

    /**
     * Chooses the title id the same way as showInitializeView (id first, then objectID) and
     * forwards the caller's "from" tag, which decides between the initial load and the progress
     * refresh in getUserDataLocalOutput.
     */
    override fun getMediaById(movieCategorySelected: Media, from: String) {

        movieCategorySelected.id?.let {

            movieCategorySelected.series?.seasons?.let {
                // Only the first season is used. The episode to play comes from this season once
                // the user data is back.
                seasonIdLoadPlay = it[0].id
            }
            mInteractor?.getUserDataLocal(from, it)
        } ?: run {
            movieCategorySelected.objectID?.let {
                movieCategorySelected.series?.seasons?.let {
                    seasonIdLoadPlay = it[0].id
                }
                mInteractor?.getUserDataLocal(from, it)
            }
        }
    }

    override fun onClickListener(option: View, movieCategorySelected: Media) {

        val id = movieCategorySelected.id

        when (option.id) {

            // The rate icons change before any request is sent. If the stored user has no token,
            // getUserDataLocalOutput posts nothing and the icon still shows the new choice.
            R.id.ivSerieRateDislike -> {
                mView?.hideRate()
                mView?.changeRateDislike()
                id?.let {
                    mInteractor?.getUserDataLocal("fromClickRateDislike", it)
                } ?: run {
                    mView?.showSnackBar("Vuelva a intentarlo más tarde.")
                }
            }
            R.id.ivSerieRateLike -> {
                mView?.hideRate()
                mView?.changeRateLike()
                id?.let {
                    mInteractor?.getUserDataLocal("fromClickRateLike", it)
                } ?: run {
                    mView?.showSnackBar("Vuelva a intentarlo más tarde.")
                }
            }
            R.id.ivShareSeriesDetail -> {
                // The share path is appended to a fixed base address. A media item without a share
                // path gets the "share empty" snackbar.
                movieCategorySelected.share?.let {
                    mView?.showBottomSheetShare("https://media-app.example" + it)
                } ?: run {
                    mView?.showSnackBar(
                        fragment.requireActivity().getString(R.string.snkShareEmpty)
                    )
                }
            }
            R.id.laFavoriteSheetSeries -> {
                // The favorite button stays disabled until a favorite callback, the no-login path
                // in getUserDataLocalOutput, or the missing-id branch below turns it back on.
                mView?.disableFavoriteClick()
                id?.let {
                    mInteractor?.getUserDataLocal("fromClickFavorite", it)
                } ?: run {
                    mView?.showSnackBar("Vuelva a intentarlo más tarde.")
                    mView?.enableFavoriteClick()
                }
            }
        }
    }


    override fun onClickListener(option: View) {
        when (option.id) {
            R.id.tbIconCloseSheetDetail -> {
                mView?.hideSheetDialogMovieDetail()
            }
            // Passes an empty title id because the "fromClickRate" branch only checks for a token
            // and uses no title.
            R.id.ivRateSeriesDetail -> {
                mInteractor?.getUserDataLocal("fromClickRate", "")
            }
        }
    }

    /**
     * The sheet is closed before the router opens the payment flow.
     */
    override fun onClickPay(media: Media, monetization: Monetization) {
        mView?.hideSheetDialogMovieDetail()
        mRouter?.goToPay(media, monetization)
    }

    override fun showTrailer(trailer: Trailer) {
        mView?.showTrailer(trailer)
    }

    /**
     * Play and trailer take the same path: analytics, then the player with whatever id and type
     * the view passed. A null videoId does nothing.
     */
    override fun onClickListener(
        custom_6: String,
        option: View,
        videoId: String?,
        videoType: String,
        movieCollectionSelected: Media
    ) {

        when (option.id) {

            R.id.btnPlaySeriesDetail -> {
                videoId?.let { id ->
                    sendAnalyticsPlayDetail(movieCollectionSelected)
                    mRouter?.navigateJwPlayer(custom_6, id, videoType, movieCollectionSelected)
                }
            }
            R.id.btnTrailer -> {
                videoId?.let { id ->
                    sendAnalyticsPlayDetail(movieCollectionSelected)
                    mRouter?.navigateJwPlayer(custom_6, id, videoType, movieCollectionSelected)
                }
            }
        }
    }

    /**
     * Stores the id and the lowercased media type in fields because getUserDataLocal receives only
     * a tag and an empty title id. If videoId is null, videoIdLocal keeps its previous value.
     */
    override fun onClickListenerDeleteContinueWatching(
        option: View,
        videoId: String?,
        movieCategorySelected: Media
    ) {
        videoId?.let {
            videoIdLocal = it
        }
        movieCategorySelected.type?.let { typeVideo = it.lowercase() }

        mInteractor?.getUserDataLocal("fromDeleteContinueWatching", "")
    }

    /**
     * The same interactor result serves two cases. "fromInitMediaById" fills the whole sheet,
     * "fromUpdateMediaById" updates only progress, and any other tag is ignored.
     */
    override fun getMediaDetailTitleByIdOutput(
        dataMediaDetailResponse: Media,
        from: String
    ) {

        if (from == "fromInitMediaById") {
            mView?.setMediaDetailData(dataMediaDetailResponse)
        } else if (from == "fromUpdateMediaById") {
            mView?.updateMediaDetailProgress(dataMediaDetailResponse)
        }
    }

    override fun getMediaDetailTitleByIdOutputError(errorCode: Int, response: Response<Media>) {
        // requireActivity throws when the fragment is detached, so late responses are dropped
        // without building the error report.
        if (fragment.isAdded) {
            val errorApi: ErrorApi = qualifyResponseErrorDefault(
                response,
                errorCode,
                fragment.requireActivity()
            )
            if (errorApi.errorSentrySend) {
                mInteractor?.sendSentryError(errorApi, SentryLevel.FATAL)
            }
        }
    }

    /**
     * Central dispatcher for the stored user record. The same titleId means the media id for
     * rating, favorite and loading tags, and "" for "fromClickRate" and
     * "fromDeleteContinueWatching".
     */
    override fun getUserDataLocalOutput(userData: User?, from: String, titleId: String) {
        when (from) {

            "fromClickRateDislike" -> {
                userData?.let {
                    it.token?.let { t ->
                        mInteractor?.postRating(
                            t,
                            "dislike",
                            RatingRequest(
                                titleId
                            )
                        )
                    }
                }
            }
            "fromInitMediaById" -> {
                // A guest without a token still loads the detail and resume data, with an empty
                // token instead of skipping the calls.
                val token = userData?.token ?: ""
                mInteractor?.getMediaDetailTitleById(
                    token,
                    titleId,
                    from
                )
                mInteractor?.getResume(token, titleId)
                // The season id is set only for series in getMediaById, so films skip the episode
                // request.
                if (seasonIdLoadPlay != null) {
                    mInteractor?.getSeasonEpisodesById(token, seasonIdLoadPlay!!)
                }
            }
            "fromClickRateLike" -> {
                userData?.let {
                    it.token?.let { t ->
                        mInteractor?.postRating(
                            t,
                            "like",
                            RatingRequest(
                                titleId
                            )
                        )
                    }
                }
            }
            "fromClickRate" -> {
                // The return leaves the whole method once a token exists, so the login dialog
                // below only shows for guests or records without a token.
                userData?.let {
                    it.token?.let {
                        mView?.showRate()
                        return
                    }
                }

                // Rating needs a logged-in user
                fragment.requireActivity().needLoginRegDialog(
                    fragment.requireActivity().resources.getString(
                        R.string.titleLikeRegister
                    ),
                    fragment.requireActivity().resources.getString(R.string.regNewLike),
                    { mRouter?.showLogin() },
                    { mRouter?.navigateSignUpMail() }
                )
            }
            "fromUpdateMediaById" -> {
                // A progress refresh needs a token. Guests get no request here, unlike the initial
                // load.
                userData?.let { user ->
                    user.token?.let { t ->
                        mInteractor?.getMediaDetailTitleById(t, titleId, from)
                        mInteractor?.getResume(t, titleId)
                    }
                }
            }

            "fromClickFavorite" -> {
                val favoritesInputs =
                    FavoritesRequest(
                        titleId
                    )
                userData?.let {
                    it.token?.let { t ->
                        mInteractor?.postFavorites(t, favoritesInputs)
                        // Returning here also skips the enableFavoriteClick below. For a logged-in
                        // user the button comes back on in postFavoritesOutput or one of the
                        // favorite error callbacks.
                        return
                    }
                }

                // Favorites need a logged-in user
                fragment.requireActivity().needLoginRegDialog(
                    fragment.requireActivity().resources.getString(
                        R.string.titleFavRegister
                    ),
                    fragment.requireActivity().resources.getString(R.string.regNewFav),
                    {
                        mRouter?.showLogin()
                    },
                    {
                        mRouter?.navigateSignUpMail()
                    }
                )
                // Without login no request is in flight, so the button disabled on click is turned
                // on again right away.
                mView?.enableFavoriteClick()
            }

            "fromDeleteContinueWatching" -> {
                userData?.let {
                    // Deletion uses the fields saved by onClickListenerDeleteContinueWatching
                    // rather than titleId, which is empty for this tag.
                    it.token?.let { t ->
                        mInteractor?.deleteResumeById(t, videoIdLocal, typeVideo)
                    }
                }
            }
        }
    }

    override fun getTitleDataOutput(titleData: UserTitleResponse?) {
        mView?.setResumeData(titleData)
    }

    override fun getTitleDataOutputError(
        responseCode: Int,
        response: Response<UserTitleResponse>
    ) {
        // Clears the resume data on the view before any error reporting, so the view does not keep
        // an earlier resume state for this title.
        mView?.setResumeData(null)
        if (fragment.isAdded) {
            val errorApi: ErrorApi = qualifyResponseErrorDefault(
                response,
                responseCode,
                fragment.requireActivity()
            )
            if (errorApi.errorSentrySend) {
                mInteractor?.sendSentryError(errorApi, SentryLevel.FATAL)
            }
        }
    }

    override fun postFavoritesOutput(favoritesResponse: FavoritesTitles) {
        // The server's action decides the result. TITLE_ADDED plays the animation, stores the id
        // and logs analytics for serieMedia, TITLE_REMOVED pauses it and deletes the stored id,
        // and any other or null action shows the retry snackbar.
        favoritesResponse.action?.let {
            when (it) {
                "TITLE_ADDED" -> {
                    mView?.playAnimation()
                    mView?.showSnackBar(
                        context.getString(R.string.snkAddFavorite)
                    )
                    favoritesResponse.titleId?.let { t ->
                        mInteractor?.addFavoriteIdDataLocal(t)
                    }

                    sendAnalyticsAddFavoriteDetail(serieMedia)
                }
                "TITLE_REMOVED" -> {
                    mView?.pauseAnimation()
                    mView?.showSnackBar(
                        context.getString(R.string.snkRemoveFavorite)
                    )
                    favoritesResponse.titleId?.let { t ->
                        mInteractor?.removeFavoriteIdDataLocal(t)
                    }
                }
                else -> mView?.showSnackBar("Vuelva a intentarlo más tarde.")
            }
        } ?: run {
            mView?.showSnackBar("Vuelva a intentarlo más tarde.")
        }
        // Runs for every outcome above, so the button never stays disabled after a successful
        // response.
        mView?.enableFavoriteClick()
    }

    override fun postFavoritesFailureError() {
        mView?.pauseAnimation()
        mView?.enableFavoriteClick()
    }

    override fun postFavoritesOutputError(
        errorCode: Int,
        response: Response<FavoritesTitles>
    ) {
        // Stops the animation and turns the button back on before the attached check, so the view
        // recovers even when the fragment is detached.
        mView?.pauseAnimation()
        mView?.enableFavoriteClick()
        if (fragment.isAdded) {
            val errorApi: ErrorApi =
                qualifyResponseErrorDefault(
                    response,
                    errorCode,
                    fragment.requireActivity()
                )
            if (errorApi.errorSentrySend) {
                // Favorite, rating, delete and episode errors go to Sentry at ERROR. Detail and
                // title-data errors use FATAL.
                mInteractor?.sendSentryError(errorApi, SentryLevel.ERROR)
            }
        }
    }

    override fun postRatingOutput(dataRateResponse: RatingResponse, action: String) {
        // Stores liked = true only when the action is exactly "like". For example, a "dislike"
        // post stores false. A response without a title id stores nothing.
        dataRateResponse.titleId?.let {
            mInteractor?.addRatingIdDataLocal(
                it,
                action == "like"
            )
        }
    }

    override fun postRatingFailureError() {
    }

    override fun postRatingOutputError(errorCode: Int, response: Response<RatingResponse>) {
        if (fragment.isAdded) {
            val errorApi: ErrorApi =
                qualifyResponseErrorDefault(
                    response,
                    errorCode,
                    fragment.requireActivity()
                )
            if (errorApi.errorSentrySend) {
                mInteractor?.sendSentryError(errorApi, SentryLevel.ERROR)
            }
        }
    }

    override fun getFavoritesIdsDataLocalOutput(favoritesIdData: FavoritesIds?) {
        (favoritesIdData?.titleId)?.let {
            mView?.checkFavoriteDetail()
        }
    }

    override fun getRatingsIdsDataLocalOutput(ratingIdData: RatingsIds?) {
        // A null record or null liked flag leaves both rate icons as they are.
        ratingIdData?.liked?.let {
            if (it) {
                mView?.changeRateLike()
            } else {
                mView?.changeRateDislike()
            }
        }

    }

    override fun deleteResumeByIdOutput(dataResumeByIdResponse: ResumeByIdResponse) {
        // Raises the app-wide flag before the snackbar and view refresh, so other readers of it
        // can see that the continue-watching list changed.
        App.isReloadContinueWatching = true
        mView?.showSnackBar(
            context.getString(R.string.snkRemoveContinueWatching)
        )

        // Refreshes with the media saved in showInitializeView, not with the response body.
        mView?.updateMediaDetailContinueWatching(serieMedia)
    }

    override fun deleteResumeByIdFailureError() {
    }

    override fun deleteResumeByIdOutputError(
        errorCode: Int,
        response: Response<ResumeByIdResponse>
    ) {
        if (fragment.isAdded) {
            val errorApi: ErrorApi =
                qualifyResponseErrorDefault(
                    response,
                    errorCode,
                    fragment.requireActivity()
                )
            if (errorApi.errorSentrySend) {
                mInteractor?.sendSentryError(errorApi, SentryLevel.ERROR)
            }
        }
    }

    override fun getSeasonEpisodesByIdOutput(seasonEpisodesData: ArrayList<Episodes>) {
        // The first episode that has an id is the one to play
        var idEpisode = ""
        // If no episode has an id, the view receives "" as the episode to play.
        for (episode in seasonEpisodesData) {
            val episodeId = episode.id
            if (episodeId != null) {
                idEpisode = episodeId
                break
            }
        }
        mView?.setEpisodeIdPlay(idEpisode)
    }

    override fun getSeasonEpisodesByIdFailureError() {
    }

    override fun getSeasonEpisodesByIdOutputError(
        errorCode: Int,
        response: Response<SeasonEpisodesResponse>
    ) {
        if (fragment.isAdded) {
            val errorApi: ErrorApi =
                qualifyResponseErrorDefault(
                    response,
                    errorCode,
                    fragment.requireActivity()
                )
            if (errorApi.errorSentrySend) {
                mInteractor?.sendSentryError(errorApi, SentryLevel.ERROR)
            }
        }
    }

    /**
     * Writes into the shared DETAIL_PLAY analytics object before sending it. When the genre list
     * is null or empty, the genre from an earlier event stays in place.
     */
    override fun sendAnalyticsPlayDetail(movieCollectionSelected: Media) {
        movieCollectionSelected.genres?.let { genres ->
            if (genres.isNotEmpty()) {
                // Joins the genre string on commas by replacing each six-space gap. For example,
                // "Drama      Comedy" becomes "Drama,Comedy".
                val genre = genresToString(genres).replace("      ", ",")
                Analytics.DETAIL_PLAY.genre = genre
            }
        }
        // Uses the collection name stored by showInitializeView, "" if none was ever given.
        Analytics.DETAIL_PLAY.collection = collectionName
        movieCollectionSelected.name?.let {
            Analytics.DETAIL_PLAY.title = it
        } ?: run {
            Analytics.DETAIL_PLAY.title = ""
        }
        mInteractor?.sendAnalytics(Analytics.DETAIL_PLAY)
    }

    /**
     * Same filling steps as the play event, but on DETAIL_MY_LIST. It is called only after the
     * server confirms TITLE_ADDED.
     */
    override fun sendAnalyticsAddFavoriteDetail(movieCollectionSelected: Media) {
        movieCollectionSelected.genres?.let { genres ->
            if (genres.isNotEmpty()) {
                val genre = genresToString(genres).replace("      ", ",")
                Analytics.DETAIL_MY_LIST.genre = genre
            }
        }
        Analytics.DETAIL_MY_LIST.collection = collectionName
        movieCollectionSelected.name?.let {
            Analytics.DETAIL_MY_LIST.title = it
        } ?: run {
            Analytics.DETAIL_MY_LIST.title = ""
        }
        mInteractor?.sendAnalytics(Analytics.DETAIL_MY_LIST)
    }

    override fun sendAnalyticsDetail(
        movieCollectionSelected: Media,
        fromClick: String,
        titlePosition: Int?,
        queryText: String?,
        titleCollections: String?,
        positionCollections: String?
    ) {
        // Each entry screen fills its own analytics object. Tags other than the four below send
        // nothing.
        when(fromClick) {
            "fromExploreMore" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        val genre = genresToString(genres).replace("      ", ",")
                        Analytics.EXPLORE_DETAIL.genre = genre
                    }
                }
                titleCollections?.let {
                    Analytics.EXPLORE_DETAIL.collection = it
                } ?: run {
                    Analytics.EXPLORE_DETAIL.collection = ""
                }
                movieCollectionSelected.name?.let {
                    Analytics.EXPLORE_DETAIL.title = it
                } ?: run {
                    Analytics.EXPLORE_DETAIL.title = ""
                }

                // The position is sent as text. For example, 3 becomes "3", and null is sent as
                // "".
                titlePosition?.let {
                    Analytics.EXPLORE_DETAIL.titlePosition = it.toString()
                } ?: run {
                    Analytics.EXPLORE_DETAIL.titlePosition = ""
                }

                mInteractor?.sendAnalytics(Analytics.EXPLORE_DETAIL)
            }
            "fromFavoritesFragment" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        val genre = genresToString(genres).replace("      ", ",")
                        Analytics.MY_LIST_DETAIL.genre = genre
                    }
                }
                movieCollectionSelected.name?.let {
                    Analytics.MY_LIST_DETAIL.title = it
                } ?: run {
                    Analytics.MY_LIST_DETAIL.title = ""
                }

                titlePosition?.let {
                    Analytics.MY_LIST_DETAIL.titlePosition = it.toString()
                } ?: run {
                    Analytics.MY_LIST_DETAIL.titlePosition = ""
                }

                mInteractor?.sendAnalytics(Analytics.MY_LIST_DETAIL)
            }
            "fromDiscoveryCollections" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        val genre = genresToString(genres).replace("      ", ",")
                        Analytics.DISCOVERY_DETAIL.genre = genre
                    }
                }
                movieCollectionSelected.name?.let {
                    Analytics.DISCOVERY_DETAIL.title = it
                } ?: run {
                    Analytics.DISCOVERY_DETAIL.title = ""
                }

                titlePosition?.let {
                    Analytics.DISCOVERY_DETAIL.titlePosition = it.toString()
                } ?: run {
                    Analytics.DISCOVERY_DETAIL.titlePosition = ""
                }

                titleCollections?.let {
                    Analytics.DISCOVERY_DETAIL.collection = it
                } ?: run {
                    Analytics.DISCOVERY_DETAIL.collection = ""
                }

                // The collection position arrives already as a string and is passed through as it
                // is.
                positionCollections?.let { t ->
                    Analytics.DISCOVERY_DETAIL.collectionPosition = t
                } ?: run {
                    Analytics.DISCOVERY_DETAIL.collectionPosition = ""
                }

                mInteractor?.sendAnalytics(Analytics.DISCOVERY_DETAIL)
            }
            "fromSearchFragmentWritten" -> {
                movieCollectionSelected.genres?.let { genres ->
                    if (genres.isNotEmpty()) {
                        val genre = genresToString(genres).replace("      ", ",")
                        Analytics.SEARCH_DETAIL.genre = genre
                    }
                }
                movieCollectionSelected.name?.let {
                    Analytics.SEARCH_DETAIL.title = it
                } ?: run {
                    Analytics.SEARCH_DETAIL.title = ""
                }

                titlePosition?.let {
                    Analytics.SEARCH_DETAIL.titlePosition = it.toString()
                } ?: run {
                    Analytics.SEARCH_DETAIL.titlePosition = ""
                }


                // The written search query goes into the event, with "" when none was given.
                queryText?.let { t ->
                    Analytics.SEARCH_DETAIL.searchQuery = t
                } ?: run {
                    Analytics.SEARCH_DETAIL.searchQuery = ""
                }

                mInteractor?.sendAnalytics(Analytics.SEARCH_DETAIL)
            }
            else -> {}
        }

    }
}
