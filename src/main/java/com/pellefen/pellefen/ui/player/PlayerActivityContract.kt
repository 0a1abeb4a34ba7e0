/*
 * Declares the five roles of the player screen and the calls between them: the View draws and
 * toggles controls, the Presenter receives user and player events, the Interactor fetches and
 * posts data, the Router leaves the screen, and InteractorOutputs carries each Interactor result
 * back. Requests are chained by passing context along, since the MediaPlaylist and continuePlaying
 * flag given to an Interactor call reappear in its output, so the next request can be issued from
 * that output alone. Methods that touch a playable source come in pairs, one for JWPlayerSource
 * and one for BrightCoveSource. Most network steps have a success output and an error output that
 * takes the HTTP code and the Retrofit Response.
 */
package com.pellefen.pellefen.ui.player

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.event.PlayerEvent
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
import com.pellefen.pellefen.utils.AnalyticConversion
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.AnalyticsPlayer

import io.sentry.SentryLevel

import retrofit2.Response

interface PlayerActivityContract {

    /**
     * Screen-side operations with no return values, so every result of a presenter decision
     * reaches the screen only through these calls.
     */
    interface View {
        fun prepareTVODTrailer(videoMedia: Media, monetization: Monetization)
        fun setTVODColors()
        fun hideSuggestNextEpisode()
        fun showSuggestNextEpisode()
        fun setButtonNextProgress(dataSuggestEpisodeResponse: SuggestEpisodeResponse)
        fun sendErrorMessage(messageError: ErrorApi)
        fun addToPlaylist(dataMediaResponse: JWPlayerSource)
        fun addToPlaylist(dataMediaResponse: BrightCoveSource)
        fun viewFullScreen()
        /**
         * Each overload pairs a source with the MediaPlaylist it came from, the Double start
         * position and the Media item, so the view gets everything for loading in one call.
         */
        fun loadVideoPlayer(dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist, startTime: Double, videoMedia: Media)
        fun loadVideoPlayer(dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist, startTime: Double, videoMedia: Media)
        fun setCustom6(custom_6: String)
        fun prepareAVODTrailer(videoId: String, videoMedia: Media, videoType: String)
        fun currentTimeCreate()
        fun showTitleVideo()
        fun hideTitleVideo()
        fun hideButtonBack()
        fun showButtonBack()
        fun showButtonChromeCast()
        fun hideButtonChromeCast()
        fun goneButtonChromeCast()
        fun setSuggestEpisode(dataSuggestEpisodeResponse: SuggestEpisodeResponse)
    }

    /**
     * Called by the view; several methods share names with View or Router methods but take
     * different arguments, for example navigateJwPlayer here takes a SuggestEpisodeResponse while
     * the Router needs a media id, a video type and a Media, which the implementation must derive.
     */
    interface Presenter {
        fun sendAnalyticsConversion(conversion: AnalyticConversion)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        fun getVideoType(): String
        fun watchNow(videoId: String, videoMedia: Media, videoType: String)
        fun goToPay(videoMedia: Media, monetization: Monetization)
        fun navigateJwPlayer(custom_6: String, dataSuggestEpisodeResponse: SuggestEpisodeResponse)
        fun getSuggestEpisode()
        fun getNextEpisode(id: String)
        fun controlBarVisibilityListener(isControlBarVisible: Boolean, titleVideo: String)
        fun sendAnalyticsPlayerError(constantAnalytics: AnalyticsPlayer, value: String)
        /**
         * The Long and Float overloads are chosen at compile time by the argument's static type;
         * an Int does not widen in Kotlin, so it has to be converted before either one can be
         * called.
         */
        fun sendAnalyticsPlayer(constantAnalytics: AnalyticsPlayer, value: Long)
        fun sendAnalyticsPlayer(constantAnalytics: AnalyticsPlayer, value: Float)
        fun creditStart(currentPosition: Double, endCreditsStart: String): Boolean
        fun backToDetails()
        fun showFullScreen()
        fun showInitializeView()
        fun postMovieResume(state: PlayerEvent, position: Double)
        fun showSuggestEpisode(dataSuggestEpisodeResponse: SuggestEpisodeResponse)
        /**
         * These take only the player event, while the Interactor's Sentry methods also need a
         * SentryLevel, so choosing the level is left to the Presenter implementation.
         */
        fun sendSentryError(error: ErrorEvent)
        fun sendSentryError(error: PlayerEvent.AdError)
        fun goneButtonChromeCast()
    }

    /**
     * Data access for the screen; each call reports back only through InteractorOutputs, so the
     * results arrive as callbacks rather than return values.
     */
    interface Interactor {
        fun sendAnalytics(constantAnalytics: AnalyticConversion)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        /**
         * Defaults declared in an interface apply to calls made through the interface type, and
         * Kotlin does not allow overriding implementations to restate them, so omitting
         * continuePlaying here means false.
         */
        fun getMediaById(videoId: String, videoType: String, continuePlaying: Boolean = false)
        fun getTrailerByID(videoId: String, videoType: String, continuePlaying: Boolean = false)
        fun getUserTicket(mediaId: String, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        /**
         * id is nullable here while getUserTicket's mediaId is not, so an implementation has to
         * handle a missing ticket id.
         */
        fun activateUserTicket(id: String?, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        /**
         * tokenMedia is a plain String, so the MediaToken delivered to getMediaTokenOutput has to
         * be unwrapped before the JW or Brightcove source is requested.
         */
        fun getSourceViaJWPlayer(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean, tokenMedia: String)
        fun getSourceViaBrightcove(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean, tokenMedia: String)
        fun getMediaToken(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        /**
         * accessToken and videoId may be null; the source and playlist are passed only so that
         * each of the three resume outputs can hand them back.
         */
        fun getMovieResume(accessToken: String?, videoType: String, videoId: String?, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist)
        fun getMovieResume(accessToken: String?, videoType: String, videoId: String?, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist)
        fun getSuggestEpisode(accessToken: String, videoType: String, videoId: String?)
        fun sendAnalyticsPlayer(constantAnalytics: AnalyticsPlayer)
        /**
         * The output returns a nullable User next to the same state and position, so building a
         * resume post can wait until the locally stored user has been read.
         */
        fun getUserDataLocal(from: String, dataJWPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double)
        fun getUserDataLocal(from: String, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double)
        /**
         * Three Sentry overloads accept a player ErrorEvent, an ErrorApi or a raw message, each
         * with an explicit level.
         */
        fun sendSentryError(error: ErrorEvent, sentryLevel: SentryLevel)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
        fun sendSentryError(errorMessage: String, sentryLevel: SentryLevel)
        fun postMovieResume(accessToken: String?, videoType: String, videoId: String?, movieResumeRequest: MovieResumeRequest)
    }

    /**
     * Navigation away from the player, which replaces or leaves the current screen.
     */
    interface Router {
        fun navigateJwPlayer(custom_6: String, mediaId: String, videoType: String, movieCollectionSelected: Media)
        fun goToPay(videoMedia: Media, monetization: Monetization)

    }

    /**
     * Callbacks for Interactor results, one per outcome of each request.
     */
    interface InteractorOutputs {
        fun getUserIDOutput(userId: String)
        fun getBrightCovePlaylistOutput(dataJWPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        fun getBrightCovePlaylistOutputError(responseCode: Int, response: Response<BrightCoveSource>)
        fun getJWPlaylistOutput(dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        fun getJWPlaylistOutputError(responseCode: Int, response: Response<JWPlayerSource>)
        fun getMediaTokenOutput(dataMediaTokenResponse: MediaToken, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        fun getMediaTokenOutputError(responseCode: Int, response: Response<MediaToken>)
        fun getMovieResumeOutput(dataMovieResumeResponse: MovieResumeResponse, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist)
        fun getMovieResumeOutput(dataMovieResumeResponse: MovieResumeResponse, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist)
        fun getMovieResumeOutputError(errorCode: Int, response: Response<MovieResumeResponse>, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist)
        fun getMovieResumeOutputError(errorCode: Int, response: Response<MovieResumeResponse>, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist)
        /**
         * Failure variants carry no code or Response, only the source and playlist, so a handler
         * still holds what it needs to continue with that source.
         */
        fun getMovieResumeFailureError(dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist)
        fun getMovieResumeFailureError(dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist)
        fun getSuggestEpisodeOutput(dataSuggestEpisodeResponse: SuggestEpisodeResponse)
        fun getSuggestEpisodeOutputError(errorCode: Int, response: Response<SuggestEpisodeResponse>)
        fun getSuggestEpisodeFailureError()
        /**
         * userData is nullable, so a handler must cover the case where no local user exists.
         */
        fun getUserDataLocalOutput(from: String, userData: User?, dataJWPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double)
        fun getUserDataLocalOutput(from: String, userData: User?, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double)
        fun postMovieResumeOutput(dataMovieResumeResponse: MovieResumeResponse)
        fun postMovieResumeOutputError(errorCode: Int, response: Response<MovieResumeResponse>)
        fun postMovieResumeFailureError()
        /**
         * As with getMediaById, this default applies only to calls made through this interface.
         */
        fun getMediaByIdOutput(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean = false)
        fun getMediaByIdOutputError(errorCode: Int, response: Response<MediaPlaylist>)
        fun getUserTicketOutput(dataEntitlement: Entitlement, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        fun getUserTicketOutputError(responseCode: Int, response: Response<Entitlement>)
        fun activateUserTicketOutput(dataSuggestEpisodeResponse: Entitlement, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean)
        fun activateUserTicketOutputError(responseCode: Int, response: Response<Entitlement>)
    }
}
