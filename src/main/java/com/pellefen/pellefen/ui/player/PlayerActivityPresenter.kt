/*
 * Drives the video player screen by reading the launch extras, asking the interactor for the media
 * playlist, and passing the result through ticket, token and provider checks until a JW Player or
 * Brightcove source is loaded into the view. The interactor answers through the InteractorOutputs
 * methods. Several answers come back through getUserDataLocal with a string tag
 * ("fromGetMovieResume", "fromPostMovieResume", "fromGetSuggestEpisode") that
 * getUserDataLocalOutput uses to pick the next step. State is shared across calls in videoId,
 * videoType, videoMedia, tokenMedia, previous and dataMediaResponseById, so showInitializeView has
 * to run before any callback. Each source-specific step has one overload for JWPlayerSource and
 * one for BrightCoveSource, and the two follow the same logic.
 */
package com.pellefen.pellefen.ui.player

import android.app.Activity
import android.util.Log

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.event.PlayerEvent
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.MovieResumeRequest
import com.pellefen.pellefen.network.response.BrightCoveSource
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.JWPlayerSource
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.MediaPlaylist
import com.pellefen.pellefen.network.response.MediaToken
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.MovieResumeResponse
import com.pellefen.pellefen.network.response.SuggestEpisodeResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.askedAge
import com.pellefen.pellefen.utils.AnalyticConversion
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.AnalyticsPlayer
import com.pellefen.pellefen.utils.customDialog
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import com.pellefen.pellefen.utils.ticketDialog

import io.sentry.SentryLevel.ERROR
import io.sentry.SentryLevel.FATAL

import retrofit2.Response

/**
 * Acts both as the presenter the view calls and as the output the interactor reports to, so every
 * network result returns here and is then forwarded to mView or mRouter.
 */
class PlayerActivityPresenter(private val activity: Activity) : PlayerActivityContract.Presenter, PlayerActivityContract.InteractorOutputs {

    /**
     * Id of the item being played. It comes from the "videoId" extra and is replaced by previous
     * when a next episode is appended, so later resume posts and suggestion requests use the
     * episode that is now playing.
     */
    private var videoId: String? = null
    /**
     * Built in init with this presenter as its output, so every interactor result is delivered
     * back to this same instance.
     */
    private var mInteractor: PlayerActivityContract.Interactor? = null
    internal var mView: PlayerActivityContract.View? = null
    private var mRouter: PlayerActivityContract.Router? = null
    /**
     * Raw "videoType" extra. showInitializeView rewrites "other" to "movie" and "TRAILER" to
     * "videos", and the rewritten value is sent with every later interactor request.
     */
    private var videoType: String = ""
    /**
     * Empty Media until the "videoMedia" extra is parsed. The ticket callbacks replace its
     * entitlement, its rated field drives the age gate, and its series id decides how resume
     * positions are keyed.
     */
    internal var videoMedia: Media = Media()
    /**
     * Holds the "custom_6" extra, which is also handed to the view as soon as it is read.
     */
    private var custom_6: String = ""
    /**
     * Snapshot of the entitlement taken once from the intent. Unlike videoMedia.entitlement it is
     * not updated by getUserTicketOutput or activateUserTicketOutput, so showSuggestEpisode and
     * navigateJwPlayer see the state at launch.
     */
    private var videoEntitlement: Entitlement? = null

    init {
        // The interactor is created before the view is assigned, and it receives this presenter as
        // the receiver of its outputs.
        this.mInteractor = PlayerActivityInteractor(this)
        // The casts here and on the next line require the hosting activity to implement
        // PlayerActivityContract.View and to be a PlayerActivity; any other activity makes the
        // constructor throw ClassCastException.
        this.mView = activity as PlayerActivityContract.View
        this.mRouter = PlayerActivityRouter(activity as PlayerActivity)
    }

    /**
     * Entry point that copies the intent extras into fields, prepares trailer UI and starts the
     * first media request; every later callback relies on the fields it fills.
     */
    override fun showInitializeView() {
        this.mView?.currentTimeCreate()
        activity.intent.extras?.getString("videoId")?.let {
            this.videoId = it
        }
        activity.intent.extras?.getString("videoType")?.let {
            this.videoType = it
        }

        // Gson builds the Media from the JSON extra, and malformed JSON makes fromJson throw. The
        // entitlement read here is kept in videoEntitlement for the rest of the screen's life.
        activity.intent.extras?.getString("videoMedia")?.let {
            videoMedia = Gson().fromJson(it, Media::class.java)
            videoEntitlement = videoMedia.entitlement
            if (videoEntitlement != null) {
                // Sets the global App.isTicket flag when the media carries an entitlement; this
                // method never sets it back to false.
                App.isTicket = true
            }



            // videoType still holds the raw extra at this point, so the "TRAILER" checks match
            // before the block below rewrites it to "videos". TVOD trailers get the monetization
            // for the pay flow, every TVOD item gets the TVOD colours, and any other trailer is
            // prepared as AVOD.
            if (this.videoMedia.monetization != null) {
                if (this.videoMedia.monetization?.type == "TVOD") {

                    if (videoType == "TRAILER") {
                        Log.e("monetization", this.videoMedia.monetization.toString())
                        mView?.prepareTVODTrailer(videoMedia,this.videoMedia.monetization!!)
                    }

                    this.mView?.setTVODColors()
                } else {
                    if (videoType == "TRAILER") mView?.prepareAVODTrailer(videoId!!, videoMedia, videoType)
                }
            } else {
                if (videoType == "TRAILER") mView?.prepareAVODTrailer(videoId!!, videoMedia, videoType)
            }
        }

        // custom_6 is stored for navigateJwPlayer and also shown by the view right away.
        activity.intent.extras?.getString("custom_6")?.let {
            this.custom_6 = it
            this.mView?.setCustom6(it)
        }
        // No request is made when the intent had no "videoId".
        videoId?.let {
            // The comparison uses the lowercased value, so "other", "Other" and "OTHER" all become
            // "movie".
            if (videoType.lowercase() == "other") {
                videoType = "movie"
            }
            // Trailers are fetched through getTrailerByID under the type "videos", and everything
            // else through getMediaById without the continue flag. From here on getVideoType
            // returns the rewritten type.
            if (videoType == "TRAILER") {
                videoType = "videos"
                mInteractor?.run {
                    getTrailerByID(it, videoType)
                }

            } else {
                mInteractor?.run {
                    getMediaById(it, videoType)
                }
            }
        }
    }

    override fun goneButtonChromeCast() {
        mView?.goneButtonChromeCast()
    }

    override fun showFullScreen() {
        mView?.viewFullScreen()
    }

    /**
     * The title is set twice. The control-bar branch runs last, so its call wins: a visible bar
     * ends with showTitleVideo even for an empty title, and a hidden bar ends with hideTitleVideo.
     */
    override fun controlBarVisibilityListener(isControlBarVisible: Boolean, titleVideo: String) {
        if (titleVideo.isEmpty()) {
            mView?.hideTitleVideo()
        } else {
            mView?.showTitleVideo()
        }
        if (isControlBarVisible) {
            mView?.showButtonBack()
            mView?.showButtonChromeCast()
            mView?.showTitleVideo()
        } else {
            mView?.hideButtonBack()
            mView?.hideButtonChromeCast()
            mView?.hideTitleVideo()
        }
    }

    /**
     * The resume position is not posted directly. The local user is looked up first, and the
     * "fromPostMovieResume" branch of getUserDataLocalOutput builds and sends the request; the
     * empty source and playlist are not read there.
     */
    override fun postMovieResume(state: PlayerEvent, position: Double) {
        mInteractor?.getUserDataLocal("fromPostMovieResume", JWPlayerSource(), MediaPlaylist(), state, position)
    }

    /**
     * Central routing for a fetched playlist, reached from the first load, from getNextEpisode
     * with continuePlaying true, and again from the ticket callbacks once an entitlement is
     * stored. A signed provider goes through getMediaToken before checkProvider; an unsigned one
     * goes to checkProvider directly.
     */
    override fun getMediaByIdOutput(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {
        Log.e("output", "getMediaByIdOutput $dataMediaResponse")

        // Trailers skip the monetization and ticket checks, and a missing provider falls back to
        // getMovieResumeFailureError.
        if (dataMediaResponse.type == "TRAILER") {
            dataMediaResponse.playlistProvider?.let {
                if (it.isSigned == true) {
                    this.mInteractor?.getMediaToken(dataMediaResponse, continuePlaying)
                } else {
                    checkProvider(dataMediaResponse, continuePlaying)
                }
            } ?: getMovieResumeFailureError(JWPlayerSource(), dataMediaResponse)
        } else {
            dataMediaResponse.title?.let {
                // Whether the item is TVOD is read from the playlist's title, but the entitlement
                // is read from videoMedia, which the ticket callbacks keep up to date.
                if (it.monetizationType.equals("TVOD")) {
                    videoMedia.entitlement?.let { it1 ->
                        it1.status?.let { it2 ->
                            if (it2 == "NOT_WATCHED") {
                                // A ticket that has not been used yet needs confirmation. The
                                // positive button activates it, and activateUserTicketOutput
                                // stores the result and calls this method again; the negative
                                // button does nothing.
                                ticketDialog(activity, yes = {
                                    mInteractor?.activateUserTicket(videoMedia.entitlement?.id, dataMediaResponse, continuePlaying)
                                }, no = { })
                            } else {
                                dataMediaResponse.playlistProvider?.let {
                                    if (it.isSigned) {
                                        this.mInteractor?.getMediaToken(dataMediaResponse, continuePlaying)
                                    } else {
                                        checkProvider(dataMediaResponse, continuePlaying)
                                    }
                                }
                            }
                        }
                    } ?: run {
                        // With no entitlement yet, the user's ticket for this playlist id is
                        // fetched. getUserTicketOutput stores it and re-enters this method, which
                        // then takes the entitlement branch above. A playlist without an id goes
                        // to the failure handler.
                        dataMediaResponse.id?.let { id ->
                            this.mInteractor?.run {
                                getUserTicket(id, dataMediaResponse, continuePlaying)
                            }

                        } ?: getMovieResumeFailureError(JWPlayerSource(), dataMediaResponse)
                    }
                } else {
                    // AVOD
                    Log.e("precheck", "provider")
                    dataMediaResponse.playlistProvider?.let {
                        if (it.isSigned) {
                            this.mInteractor?.getMediaToken(dataMediaResponse, continuePlaying)
                        } else {
                            checkProvider(dataMediaResponse, continuePlaying)
                        }
                    } ?: getMovieResumeFailureError(JWPlayerSource(), dataMediaResponse)
                }
            }
        }
    }

    /**
     * Unlike the other error callbacks, this one both reports to Sentry at FATAL level and shows
     * the error to the user, since no playlist means nothing can play.
     */
    override fun getMediaByIdOutputError(errorCode: Int, response: Response<MediaPlaylist>) {
        val err = qualifyResponseErrorDefault(response, errorCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, FATAL)
        }
        mView?.sendErrorMessage(err)
    }

    override fun getSuggestEpisode() {
        // Goes through the local user lookup tagged "fromGetSuggestEpisode". That branch reads
        // only the user's token, so the state, position, source and playlist passed here are not
        // used.
        mInteractor!!.getUserDataLocal("fromGetSuggestEpisode", JWPlayerSource(), MediaPlaylist(), PlayerEvent.CastStarted(null), 0.0)
    }

    override fun creditStart(currentPosition: Double, endCreditsStart: String): Boolean {
        return currentPosition >= endCreditsStart.toDouble()
    }

    override fun getSuggestEpisodeFailureError() {
    }

    override fun getVideoType(): String {
        return this.videoType
    }

    override fun postMovieResumeOutput(dataMovieResumeResponse: MovieResumeResponse) {
    }

    override fun postMovieResumeFailureError() {
    }

    /**
     * Continues whichever flow called getUserDataLocal, chosen by the tag in from, for a JW Player
     * source. The Brightcove overload below repeats the same steps.
     */
    override fun getUserDataLocalOutput(from: String, userData: User?, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double) {
        when (from) {
            "fromGetSuggestEpisode" -> {
                // The user's token, not the id, is sent as the user identifier, and idUser stays
                // empty when the token is null.
                var idUser = ""
                userData?.token?.let { idUser = it }
                mInteractor?.run {
                    getSuggestEpisode(idUser, videoType, videoId)
                }

            }
            "fromGetMovieResume" -> {
                // Without a stored user id there is no resume lookup, so the player is loaded
                // right away, after the age gate when it applies.
                if (userData == null || userData.id == null) {
                    try {
                        videoMedia.rated?.let {
                            // The gate applies to guests and to users under 18, and only for media
                            // rated "+18" in any letter case. Logged-in adults start at 0.0.
                            if (!App.isUserLoggedIn() || App.userAge < 18) {
                                if (it.equals("+18", ignoreCase = true)) {
                                    // askedAge is a top-level property imported from the ui
                                    // package, so an answer given once is seen by every later
                                    // check that reads it.
                                    if (!askedAge) {
                                        try {
                                            // Accepting the dialog records the answer and loads
                                            // from 0.0, and declining finishes the activity. When
                                            // the answer was already given, the caller's position
                                            // is used instead; from getJWPlaylistOutput that
                                            // position is 0.0.
                                            activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                                askedAge = true
                                                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                            }, {
                                                activity.finish()
                                            }, false)
                                        } catch (e: Exception) {
                                            activity.finish()
                                        }
                                    } else {
                                        mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, position, videoMedia)
                                    }
                                } else {
                                    mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, position, videoMedia)
                                }
                            } else {
                                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        }
                    } catch (e: Exception) {
                        activity?.finish()
                    }
                } else {
                    // A logged-in user gets the stored resume point first, and the result arrives
                    // in getMovieResumeOutput or getMovieResumeOutputError together with the same
                    // source and playlist.
                    var idUser = ""
                    userData?.token?.let { idUser = it }
                    mInteractor?.run {
                        getMovieResume(idUser, videoType, videoId, dataJWPlayerSource, dataMediaResponse)
                    }
                }
            }
            "fromPostMovieResume" -> {
                // Only users with a stored id post progress. Each post also sets
                // App.isReloadContinueWatching so that other screens can refresh their
                // continue-watching list.
                if (userData != null && userData.id != null) {
                    App.isReloadContinueWatching = true
                    var idUser = ""
                    userData.token?.let { idUser = it }


                    // For a series the series id is the media and the video id is the episode
                    var idMedia: String? = videoId
                    var episode: String? = null
                    // let returns Unit, which is non-null, when the series id exists, so this
                    // condition is true exactly for series. For example, a series id "S1" with
                    // videoId "E5" posts media "S1" with episode "E5", while a movie posts videoId
                    // with a null episode.
                    if (videoMedia.series?.id?.let { idMedia = it } != null) {
                        episode = videoId
                    }
                    // toInt truncates the position in seconds, so 95.9 is sent as 95.
                    val movieResumeRequest = MovieResumeRequest(position.toInt(), episode)
                    mInteractor?.run {
                        postMovieResume(idUser, videoType, idMedia, movieResumeRequest)
                    }
                }
            }
        }
    }

    /**
     * Brightcove copy of the overload above, with the same tags, gate and requests; only the
     * source type passed to loadVideoPlayer and getMovieResume differs.
     */
    override fun getUserDataLocalOutput(from: String, userData: User?, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double) {
        when (from) {
            "fromGetSuggestEpisode" -> {
                var idUser = ""
                userData?.token?.let { idUser = it }
                mInteractor?.run {
                    getSuggestEpisode(idUser, videoType, videoId)
                }

            }
            "fromGetMovieResume" -> {
                if (userData == null || userData.id == null) {
                    try {
                        videoMedia.rated?.let {
                            if (!App.isUserLoggedIn() || App.userAge < 18) {
                                if (it.equals("+18", ignoreCase = true)) {
                                    if (!askedAge) {
                                        try {
                                            activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                                askedAge = true
                                                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                            }, {
                                                activity.finish()
                                            }, false)
                                        } catch (e: Exception) {
                                            activity.finish()
                                        }
                                    } else {
                                        mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, position, videoMedia)
                                    }

                                } else {
                                    mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, position, videoMedia)
                                }
                            } else {
                                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        }
                    } catch (e: Exception) {
                        activity?.finish()
                    }
                } else {
                    var idUser = ""
                    userData?.token?.let { idUser = it }
                    mInteractor?.run {
                        getMovieResume(idUser, videoType, videoId, dataBCPlayerSource, dataMediaResponse)
                    }
                }
            }
            "fromPostMovieResume" -> {
                if (userData != null && userData.id != null) {
                    App.isReloadContinueWatching = true
                    var idUser = ""
                    userData.token?.let { idUser = it }


                    // For a series the series id is the media and the video id is the episode
                    var idMedia: String? = videoId
                    var episode: String? = null
                    if (videoMedia.series?.id?.let { idMedia = it } != null) {
                        episode = videoId
                    }
                    val movieResumeRequest = MovieResumeRequest(position.toInt(), episode)
                    mInteractor?.run {
                        postMovieResume(idUser, videoType, idMedia, movieResumeRequest)
                    }

                }
            }
        }
    }

    /**
     * Chooses the start position from the server's resume data. It resumes only when both
     * completed and resumeTime are present and completed is false; otherwise playback starts at
     * 0.0.
     */
    override fun getMovieResumeOutput(dataMovieResumeResponse: MovieResumeResponse, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist) {
        val entitlement = videoMedia.entitlement
        // An item with an entitlement (a ticket) bypasses the age gate completely and uses the
        // resume rule directly. For example, completed false with resumeTime 754.0 starts at
        // 754.0, and completed true starts at 0.0.
        if (entitlement != null) {
            if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                if (dataMovieResumeResponse.completed == false) {
                    mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                } else {
                    mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                }
            } else {
                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
            }
        } else {
            // Check age video:
            videoMedia.rated?.let {
                // Same gate condition as in getUserDataLocalOutput. The logged-in adult branch at
                // the end applies the resume rule in a single expression instead of the nested
                // checks.
                if (!App.isUserLoggedIn() || App.userAge < 18) {
                    if (it.equals("+18", ignoreCase = true)) {
                        if (!askedAge) {
                            try {
                                // After the dialog is accepted, the resume rule runs inside the
                                // callback, so the player is loaded only once the user has
                                // answered.
                                activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                    askedAge = true
                                    if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                                        if (dataMovieResumeResponse.completed == false) {
                                            mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                                        } else {
                                            mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                        }
                                    } else {
                                        mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                    }
                                }, {
                                    activity.finish()
                                }, false)
                            } catch (e: Exception) {
                                activity.finish()
                            }
                        } else {
                            // The question was already answered earlier, so the resume rule is
                            // applied without asking again.
                            if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                                if (dataMovieResumeResponse.completed == false) {
                                    mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                                } else {
                                    mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                }
                            } else {
                                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        }
                    } else {
                        if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                            if (dataMovieResumeResponse.completed == false) {
                                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                            } else {
                                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        } else {
                            mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                        }
                    }
                } else {
                    // Logged-in users aged 18 or over skip the gate and start where they left off.
                    mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, if (dataMovieResumeResponse.completed == false) dataMovieResumeResponse.resumeTime ?: 0.0 else 0.0, videoMedia)
                }
            }
        }
    }

    /**
     * Brightcove copy of the resume decision above, with the same entitlement bypass, age gate and
     * resume rule.
     */
    override fun getMovieResumeOutput(dataMovieResumeResponse: MovieResumeResponse, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist) {
        val entitlement = videoMedia.entitlement
        if (entitlement != null) {
            if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                if (dataMovieResumeResponse.completed == false) {
                    mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                } else {
                    mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                }
            } else {
                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
            }
        } else {
            // Check age video:
            videoMedia.rated?.let {
                if (!App.isUserLoggedIn() || App.userAge < 18) {
                    if (it.equals("+18", ignoreCase = true)) {
                        if (!askedAge) {
                            try {
                                activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                    askedAge = true
                                    if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                                        if (dataMovieResumeResponse.completed == false) {
                                            mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                                        } else {
                                            mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                        }
                                    } else {
                                        mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                    }
                                }, {
                                    activity.finish()
                                }, false)
                            } catch (e: Exception) {
                                activity.finish()
                            }
                        } else {
                            if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                                if (dataMovieResumeResponse.completed == false) {
                                    mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                                } else {
                                    mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                }
                            } else {
                                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        }
                    } else {
                        if (dataMovieResumeResponse.completed != null && dataMovieResumeResponse.resumeTime != null) {
                            if (dataMovieResumeResponse.completed == false) {
                                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, dataMovieResumeResponse.resumeTime!!, videoMedia)
                            } else {
                                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        } else {
                            mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                        }
                    }
                } else {
                    mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, if (dataMovieResumeResponse.completed == false) dataMovieResumeResponse.resumeTime ?: 0.0 else 0.0, videoMedia)
                }
            }
        }
    }

    /**
     * When the resume lookup fails, the item still plays from 0.0, after the age gate when it
     * applies. Unlike the success path, this path does not check the entitlement first, so ticket
     * holders go through the gate too.
     */
    override fun getMovieResumeOutputError(errorCode: Int, response: Response<MovieResumeResponse>, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist) {

        videoMedia.rated?.let {
            if (!App.isUserLoggedIn() || App.userAge < 18) {
                if (it.equals("+18", ignoreCase = true)) {
                    if (!askedAge) {
                        try {
                            activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                askedAge = true
                                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }, {
                                activity.finish()
                            }, false)
                        } catch (e: Exception) {
                            activity.finish()
                        }
                    } else {
                        mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                    }
                } else {
                    mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                }
            } else {
                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
            }
        }
        // The error is reported only after the player has been started, and only when
        // qualifyResponseErrorDefault marks it for Sentry.
        val err = qualifyResponseErrorDefault(response, errorCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    /**
     * Brightcove copy of the resume-error handling above.
     */
    override fun getMovieResumeOutputError(errorCode: Int, response: Response<MovieResumeResponse>, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist) {

        videoMedia.rated?.let {
            if (!App.isUserLoggedIn() || App.userAge < 18) {
                if (it.equals("+18", ignoreCase = true)) {
                    if (!askedAge) {
                        try {
                            activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                askedAge = true
                                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }, {
                                activity.finish()
                            }, false)
                        } catch (e: Exception) {
                            activity.finish()
                        }
                    } else {
                        mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                    }

                } else {
                    mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                }
            } else {
                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
            }
        }
        val err = qualifyResponseErrorDefault(response, errorCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    /**
     * Shared fallback used by the routing steps whenever a provider, token or playlist id is
     * missing; those callers pass a newly built JWPlayerSource.
     */
    override fun getMovieResumeFailureError(dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist) {
        // A source without a playlist cannot be played, so the user gets an error message instead;
        // otherwise playback starts at 0.0.
        if (dataJWPlayerSource.playlist == null) {
            mView?.sendErrorMessage(ErrorApi(null, null, "Brightcove aún en proceso"))
        } else {
            // Ticket holders start at once without the age gate; everyone else goes through it.
            if (videoMedia.entitlement != null) {
                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
            } else {
                // Check age video:
                videoMedia.rated?.let {
                    if (!App.isUserLoggedIn() || App.userAge < 18) {
                        if (it.equals("+18", ignoreCase = true)) {
                            if (!askedAge) {
                                try {
                                    activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                        askedAge = true
                                        mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                    }, {
                                        activity.finish()
                                    }, false)
                                } catch (e: Exception) {
                                    activity.finish()
                                }
                            } else {
                                mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        } else {
                            mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                        }
                    } else {
                        mView!!.loadVideoPlayer(dataJWPlayerSource, dataMediaResponse, 0.0, videoMedia)
                    }
                }
            }
        }
    }

    /**
     * Brightcove copy of the fallback above, keyed on the Brightcove source's playlist.
     */
    override fun getMovieResumeFailureError(dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist) {
        if (dataBCPlayerSource.playlist == null) {
            mView?.sendErrorMessage(ErrorApi(null, null, "Brightcove aún en proceso"))
        } else {
            if (videoMedia.entitlement != null) {
                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
            } else {
                // Check age video:
                videoMedia.rated?.let {
                    if (!App.isUserLoggedIn() || App.userAge < 18) {
                        if (it.equals("+18", ignoreCase = true)) {
                            if (!askedAge) {
                                try {
                                    activity.customDialog(activity.getString(R.string.is18), "", activity.getString(R.string.positive), activity.getString(R.string.negative), {
                                        askedAge = true
                                        mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                                    }, {
                                        activity.finish()
                                    }, false)
                                } catch (e: Exception) {
                                    activity.finish()
                                }
                            } else {
                                mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                            }
                        } else {
                            mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                        }
                    } else {
                        mView!!.loadVideoPlayer(dataBCPlayerSource, dataMediaResponse, 0.0, videoMedia)
                    }
                }
            }
        }

    }

    /**
     * A failed progress post changes nothing on screen and is only reported when it is marked for
     * Sentry.
     */
    override fun postMovieResumeOutputError(errorCode: Int, response: Response<MovieResumeResponse>) {
        val err = qualifyResponseErrorDefault(response, errorCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    /**
     * Last playlist received from either source callback; navigateJwPlayer compares its title id
     * with videoMedia.id.
     */
    private var dataMediaResponseById = MediaPlaylist()

    /**
     * The suggestion reaches the view only when a next episode exists.
     */
    override fun getSuggestEpisodeOutput(dataSuggestEpisodeResponse: SuggestEpisodeResponse) {
        dataSuggestEpisodeResponse.nextEpisode?.let {
            mView?.setSuggestEpisode(dataSuggestEpisodeResponse)
        }
    }

    override fun getSuggestEpisodeOutputError(errorCode: Int, response: Response<SuggestEpisodeResponse>) {
    }

    /**
     * Casts to PlayerActivity, so the same host requirement as in init applies.
     */
    override fun getUserIDOutput(userId: String) {
        (activity as PlayerActivity).setUserID(userId)
    }

    /**
     * Stores the activated entitlement on videoMedia and runs the routing again. The TVOD branch
     * then uses this entitlement, and it asks for the ticket again only if the status is still
     * "NOT_WATCHED".
     */
    override fun activateUserTicketOutput(dataSuggestEpisodeResponse: Entitlement, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {
        videoMedia.entitlement = dataSuggestEpisodeResponse
        getMediaByIdOutput(dataMediaResponse, continuePlaying)
    }

    override fun activateUserTicketOutputError(responseCode: Int, response: Response<Entitlement>) {
        val err = qualifyResponseErrorDefault(response, responseCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    /**
     * Token from the most recent getMediaToken answer. It is written only here and read by
     * checkProvider, so a token fetched for one item stays in this field for later calls.
     */
    private var tokenMedia: String = ""
    /**
     * A response without a token ends in the failure handler instead of a provider request.
     */
    override fun getMediaTokenOutput(dataMediaTokenResponse: MediaToken, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {
        dataMediaTokenResponse.token?.let {
            tokenMedia = it
            checkProvider(dataMediaResponse, continuePlaying)
        } ?: getMovieResumeFailureError(JWPlayerSource(), dataMediaResponse)

    }

    /**
     * Picks the source request by the provider name, matched exactly and case-sensitively against
     * "JWPLAYER" or "BRIGHTCOVE". Any other name, or no provider at all, goes to the failure
     * handler.
     */
    private fun checkProvider(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {
        Log.e("CheckProvider", "Prov: ${dataMediaResponse.playlistProvider}")
        dataMediaResponse.playlistProvider?.let {
            if (it.provider == "JWPLAYER") {
                this.mInteractor?.getSourceViaJWPlayer(dataMediaResponse, continuePlaying, tokenMedia)
            } else if (it.provider == "BRIGHTCOVE") {
                this.mInteractor?.getSourceViaBrightcove(dataMediaResponse, continuePlaying, tokenMedia)
            } else {
                getMovieResumeFailureError(JWPlayerSource(), dataMediaResponse)
            }
        } ?: getMovieResumeFailureError(JWPlayerSource(), dataMediaResponse)
    }

    /**
     * Token, ticket and playlist errors below are only reported when marked for Sentry; the view
     * is not told about them.
     */
    override fun getMediaTokenOutputError(responseCode: Int, response: Response<MediaToken>) {
        val err = qualifyResponseErrorDefault(response, responseCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    override fun getUserTicketOutput(dataEntitlement: Entitlement, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {
        Log.e("output", "getUserTicketOutput")
        videoMedia.entitlement = dataEntitlement
        getMediaByIdOutput(dataMediaResponse, continuePlaying)
    }

    override fun getUserTicketOutputError(responseCode: Int, response: Response<Entitlement>) {
        val err = qualifyResponseErrorDefault(response, responseCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    /**
     * Id stored by getNextEpisode and written back into videoId once the next episode's source has
     * arrived.
     */
    private var previous: String = ""
    /**
     * Keeps the playlist for navigateJwPlayer. A continued episode is appended to the running
     * playlist, while a first load goes through the local user lookup tagged "fromGetMovieResume"
     * to pick the start position.
     */
    override fun getJWPlaylistOutput(dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {
        Log.e("output", "getJWPlaylistOutput $dataJWPlayerSource")
        dataMediaResponseById = dataMediaResponse
        if (continuePlaying) {
            // This runs only when getNextEpisode has set previous, since that is the only caller
            // that passes continuePlaying true.
            this.videoId = previous
            mView?.addToPlaylist(dataJWPlayerSource)
        } else {
            this.mInteractor?.getUserDataLocal("fromGetMovieResume", dataJWPlayerSource, dataMediaResponse, PlayerEvent.Playing(0.0), 0.0)
        }
    }

    override fun getJWPlaylistOutputError(responseCode: Int, response: Response<JWPlayerSource>) {
        val err = qualifyResponseErrorDefault(response, responseCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    /**
     * Brightcove copy of the source handling above.
     */
    override fun getBrightCovePlaylistOutput(dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {
        Log.e("output", "getBrightCovePlaylistOutput $dataBCPlayerSource")

        dataMediaResponseById = dataMediaResponse
        if (continuePlaying) {
            this.videoId = previous
            mView?.addToPlaylist(dataBCPlayerSource)
        } else {
            this.mInteractor?.getUserDataLocal("fromGetMovieResume", dataBCPlayerSource, dataMediaResponse, PlayerEvent.Playing(0.0), 0.0)
        }
    }

    override fun getBrightCovePlaylistOutputError(responseCode: Int, response: Response<BrightCoveSource>) {
        Log.e("output", "getBrightCovePlaylistOutputError")
        val err = qualifyResponseErrorDefault(response, responseCode, activity)
        if (err.errorSentrySend) {
            mInteractor?.sendSentryError(err, ERROR)
        }
    }

    /**
     * The next-episode prompt and its progress button appear only for items that had no
     * entitlement at launch and only when the response has no suggestions list.
     */
    override fun showSuggestEpisode(dataSuggestEpisodeResponse: SuggestEpisodeResponse) {
        if (videoEntitlement == null && dataSuggestEpisodeResponse.suggestions == null) {
            mView?.showSuggestNextEpisode()
            mView?.setButtonNextProgress(dataSuggestEpisodeResponse)
        }
    }

    /**
     * Navigates to the next episode only when the media being played matches the title of the last
     * fetched playlist and both ids are non-empty, and only for items without a launch
     * entitlement.
     */
    override fun navigateJwPlayer(custom_6: String, dataSuggestEpisodeResponse: SuggestEpisodeResponse) {
        val idMedia: String = videoMedia.id ?: ""
        val titleId: String = dataMediaResponseById.title?.id ?: ""
        if (idMedia.isNotEmpty() && titleId.isNotEmpty()) {
            if (idMedia == titleId) {
                var idEpisode = ""
                var type = ""
                // When a next episode id exists, the type becomes "series". Otherwise both values
                // stay empty and the router is still called with them.
                dataSuggestEpisodeResponse.nextEpisode?.let {
                    it.id?.let { it1 ->
                        idEpisode = it1
                        type = "series"
                    }
                }
                if (videoEntitlement == null) {
                    mRouter?.navigateJwPlayer(custom_6, idEpisode, type, videoMedia)
                }
            }
        }
    }

    /**
     * Order matters: previous must be stored before the request, because getJWPlaylistOutput and
     * getBrightCovePlaylistOutput copy it into videoId when the continued source arrives.
     */
    override fun getNextEpisode(id: String) {
        this.previous = id
        this.mInteractor?.getMediaById(id, videoType, true)
    }

    override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
        mInteractor?.sendAnalytics(constantAnalytics)
    }

    /**
     * The value is written into the passed AnalyticsPlayer object before sending, so for example
     * 1500L is sent as "1500" and 2.5f as "2.5".
     */
    override fun sendAnalyticsPlayer(constantAnalytics: AnalyticsPlayer, value: Long) {
        constantAnalytics.setValue(value.toString())
        mInteractor?.sendAnalyticsPlayer(constantAnalytics)
    }

    override fun sendAnalyticsPlayer(constantAnalytics: AnalyticsPlayer, value: Float) {
        constantAnalytics.setValue(value.toString())
        mInteractor?.sendAnalyticsPlayer(constantAnalytics)
    }

    override fun sendAnalyticsPlayerError(constantAnalytics: AnalyticsPlayer, value: String) {
        constantAnalytics.setValue(value)
        mInteractor?.sendAnalyticsPlayer(constantAnalytics)
    }

    override fun sendSentryError(error: ErrorEvent) {
        mInteractor?.sendSentryError(error, FATAL)
    }

    /**
     * An ad error without a message is not reported.
     */
    override fun sendSentryError(error: PlayerEvent.AdError) {
        error.message?.let {
            mInteractor?.sendSentryError(it, FATAL)
        }
    }

    override fun backToDetails() {
        // Only a movie ("movie" or "MOVIE", as the detail sheets pass it) finishes the activity,
        // which includes launches typed "other".
        if (videoType.equals("movie", ignoreCase = true)) {
            activity.finish()
        }
    }

    override fun sendAnalyticsConversion(conversion: AnalyticConversion) {
        mInteractor?.sendAnalytics(conversion)
    }

    /**
     * A movie reference takes priority over a series reference. Either one opens the player with
     * "TRAILER" in the custom_6 position, using the referenced id and the media's type.
     */
    override fun watchNow(videoId: String, videoMedia: Media, videoType: String) {
        Log.e("trailer body", videoMedia.toString())
        videoMedia.movie?.let {
            mRouter?.navigateJwPlayer("TRAILER", it.id!!, videoMedia.type!!, videoMedia)
        } ?: run {
            videoMedia.series?.let {
                mRouter?.navigateJwPlayer("TRAILER", it.id!!, videoMedia.type!!, videoMedia)
            }
        }
    }

    /**
     * Payment is handed entirely to the router with the media and its monetization.
     */
    override fun goToPay(videoMedia: Media, monetization: Monetization) {
        mRouter?.goToPay(videoMedia, monetization)
    }
}
