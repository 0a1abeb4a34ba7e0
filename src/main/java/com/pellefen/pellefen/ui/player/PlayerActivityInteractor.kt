/*
 * Loads what the player screen needs: catalogue media and trailer playlists, entitlement tickets,
 * media tokens, provider sources from JW Player or Brightcove, saved resume positions and
 * suggested episodes. It also forwards analytics and Sentry reports. Each network method enqueues
 * an asynchronous Retrofit call and reports only through the InteractorOutputs callbacks, never by
 * return value. Most success callbacks get back the MediaPlaylist, provider source and
 * continuePlaying flag they were given, so the receiver can start the next request. The stored
 * User is read from Realm on each call and never cached, so a token saved between calls is picked
 * up by the next request.
 */
package com.pellefen.pellefen.ui.player

import android.util.Log

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.event.PlayerEvent
import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.MovieResumeRequest
import com.pellefen.pellefen.network.response.BrightCoveSource
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.JWPlayerSource
import com.pellefen.pellefen.network.response.MediaPlaylist
import com.pellefen.pellefen.network.response.MediaToken
import com.pellefen.pellefen.network.response.MovieResumeResponse
import com.pellefen.pellefen.network.response.SuggestEpisodeResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.AnalyticConversion
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.AnalyticsPlayer

import io.realm.Realm
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state except mIOutput, which receives every result, error and failure reported by the
 * methods below.
 */
class PlayerActivityInteractor(private val mIOutput: PlayerActivityContract.InteractorOutputs) : PlayerActivityContract.Interactor {

    /**
     * Fetches the catalogue playlist for one video; success and error both arrive later through
     * mIOutput, not from this call.
     */
    override fun getMediaById(videoId: String, videoType: String, continuePlaying: Boolean) {

        Log.e("API","getMediaById")

        // videoType is lowercased before it goes into the request, so "Movie" and "movie" ask for
        // the same resource.
        RestClient.instanceCatalogueV2.getMediaById(videoType.lowercase(), videoId).enqueue(object : Callback<MediaPlaylist> {

            override fun onResponse(call: Call<MediaPlaylist>, response: Response<MediaPlaylist>) {
                val media = response.body()
                val statusCode = response.code()
                // Success needs both status 200 and a parsed body; any other 2xx, such as 204, or
                // a 200 with a null body, is reported through the error callback with the raw
                // response.
                when (statusCode == 200) {
                    true -> when (media != null) {
                        true -> {
                            Log.e("OK","Mediaplaylist")
                            mIOutput.getMediaByIdOutput(media, continuePlaying)
                        }
                        false -> mIOutput.getMediaByIdOutputError(statusCode, response)
                    }
                    false -> mIOutput.getMediaByIdOutputError(statusCode, response)
                }
            }

            // A transport failure has no HTTP response, so it is logged and reported as 422 with
            // an empty error body, on the HTTP-error path. The other requests below do the same.
            override fun onFailure(call: Call<MediaPlaylist>, t: Throwable) {
                Log.e("PlayerInteractor","Failure: ${t.message}")
                t.printStackTrace()
                mIOutput.getMediaByIdOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    /**
     * Trailers are delivered through the same getMediaByIdOutput callback as full media, so the
     * receiver cannot tell from the callback alone which request produced the playlist.
     */
    override fun getTrailerByID(videoId: String, videoType: String, continuePlaying: Boolean) {

        Log.e("API","getTrailerByID")

        RestClient.instanceCatalogueV2.getTrailerById(videoType.lowercase(), videoId).enqueue(object : Callback<MediaPlaylist> {

            override fun onResponse(call: Call<MediaPlaylist>, response: Response<MediaPlaylist>) {
                val media = response.body()
                val statusCode = response.code()
                when (statusCode == 200) {
                    true -> when (media != null) {
                        true -> {
                            Log.e("OK","getTrailerByID")
                            mIOutput.getMediaByIdOutput(media, continuePlaying)
                        }
                        false -> mIOutput.getMediaByIdOutputError(statusCode, response)
                    }
                    false -> mIOutput.getMediaByIdOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<MediaPlaylist>, t: Throwable) {
                Log.e("getTrailerByID","Failure: ${t.message}")
                t.printStackTrace()
                mIOutput.getMediaByIdOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    /**
     * Looks up the first stored User and reports it with the JW Player source and playback state
     * passed through unchanged. Unlike the network methods, it calls mIOutput synchronously on the
     * caller's thread.
     */
    override fun getUserDataLocal(from: String, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double) {
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()

        // getUserIDOutput fires only when a user with an id exists; getUserDataLocalOutput below
        // fires in every case, with user possibly null.
        if(user?.id != null)
            mIOutput.getUserIDOutput(user.id!!)

        mIOutput.getUserDataLocalOutput(from, user, dataJWPlayerSource, dataMediaResponse, state, position)
        // The Realm closes only after both callbacks return, because user is a managed Realm
        // object that cannot be read once its instance is closed; receivers must copy what they
        // need before returning.
        realm.close()
    }

    /**
     * Same as the JW Player overload, but passes a Brightcove source through to
     * getUserDataLocalOutput.
     */
    override fun getUserDataLocal(from: String, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist, state: PlayerEvent, position: Double) {
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()

        if(user?.id != null)
            mIOutput.getUserIDOutput(user.id!!)

        mIOutput.getUserDataLocalOutput(from, user, dataBCPlayerSource, dataMediaResponse, state, position)
        realm.close()
    }

    /**
     * Requests the saved resume position for a video and hands the JW Player source and playlist
     * back with the result, so playback can start from the returned position.
     */
    override fun getMovieResume(accessToken: String?, videoType: String, videoId: String?, dataJWPlayerSource: JWPlayerSource, dataMediaResponse: MediaPlaylist) {

        RestClient.instanceUser.getMovieResume("Bearer $accessToken", videoType.lowercase(), videoId).enqueue(object : Callback<MovieResumeResponse> {

            override fun onResponse(call: Call<MovieResumeResponse>, response: Response<MovieResumeResponse>) {
                val dataMovieResume = response.body()
                val statusCode = response.code()
                if(statusCode == 200) {
                    if (dataMovieResume != null) {
                        mIOutput.getMovieResumeOutput(dataMovieResume, dataJWPlayerSource, dataMediaResponse)
                    } else {
                        mIOutput.getMovieResumeOutputError(statusCode, response, dataJWPlayerSource, dataMediaResponse)
                    }

                } else {
                    mIOutput.getMovieResumeOutputError(statusCode, response, dataJWPlayerSource, dataMediaResponse)
                }
            }

            // A transport failure goes to a separate callback that gets no status code, only the
            // pass-through source and playlist, so the receiver can still start playback.
            override fun onFailure(call: Call<MovieResumeResponse>, t: Throwable) {
                mIOutput.getMovieResumeFailureError(dataJWPlayerSource, dataMediaResponse)
            }
        })
    }

    /**
     * Brightcove counterpart of the resume lookup above, with the same success, HTTP-error and
     * failure routing.
     */
    override fun getMovieResume(accessToken: String?, videoType: String, videoId: String?, dataBCPlayerSource: BrightCoveSource, dataMediaResponse: MediaPlaylist) {

        RestClient.instanceUser.getMovieResume("Bearer $accessToken", videoType.lowercase(), videoId).enqueue(object : Callback<MovieResumeResponse> {

            override fun onResponse(call: Call<MovieResumeResponse>, response: Response<MovieResumeResponse>) {
                val dataMovieResume = response.body()
                val statusCode = response.code()
                if(statusCode == 200) {
                    if (dataMovieResume != null) {
                        mIOutput.getMovieResumeOutput(dataMovieResume, dataBCPlayerSource, dataMediaResponse)
                    } else {
                        mIOutput.getMovieResumeOutputError(statusCode, response, dataBCPlayerSource, dataMediaResponse)
                    }

                } else {
                    mIOutput.getMovieResumeOutputError(statusCode, response, dataBCPlayerSource, dataMediaResponse)
                }
            }

            override fun onFailure(call: Call<MovieResumeResponse>, t: Throwable) {
                mIOutput.getMovieResumeFailureError(dataBCPlayerSource, dataMediaResponse)
            }
        })
    }

    /**
     * Saves the current resume position; unlike the getters, its callbacks carry no source or
     * playlist, only the response or error.
     */
    override fun postMovieResume(accessToken: String?, videoType: String, videoId: String?, movieResumeRequest: MovieResumeRequest) {

        RestClient.instanceUser.postMovieResume("Bearer $accessToken", videoType.lowercase(), videoId, movieResumeRequest).enqueue(object : Callback<MovieResumeResponse> {

            override fun onResponse(call: Call<MovieResumeResponse>, response: Response<MovieResumeResponse>) {
                val dataMovieResume = response.body()
                val statusCode = response.code()
                if(statusCode == 200) {
                    if (dataMovieResume != null) {
                        mIOutput.postMovieResumeOutput(dataMovieResume)
                    } else {
                        mIOutput.postMovieResumeOutputError(statusCode, response)
                    }

                } else {
                    mIOutput.postMovieResumeOutputError(statusCode, response)
                }
            }

            // Network failure reports through a parameterless callback, distinct from the
            // HTTP-error path.
            override fun onFailure(call: Call<MovieResumeResponse>, t: Throwable) {
                mIOutput.postMovieResumeFailureError()
            }
        })
    }

    /**
     * Asks the catalogue for the episode to suggest after this one; accessToken may be empty.
     */
    override fun getSuggestEpisode(accessToken: String, videoType: String, videoId: String?) {
        // A non-empty token gets the Bearer prefix ("t1" becomes "Bearer t1"), while an empty
        // token is sent as the empty string rather than "Bearer ".
        val requestAccessToken = if (accessToken.isNotEmpty()) "Bearer $accessToken" else accessToken

        RestClient.instanceCatalogue.getSuggestEpisode(requestAccessToken, videoType.lowercase(), videoId).enqueue(object : Callback<SuggestEpisodeResponse> {

            override fun onResponse(call: Call<SuggestEpisodeResponse>, response: Response<SuggestEpisodeResponse>) {
                val dataSuggestEpisode = response.body()
                val statusCode = response.code()
                if(statusCode == 200) {
                    if (dataSuggestEpisode != null) {
                        mIOutput.getSuggestEpisodeOutput(dataSuggestEpisode)
                    } else {
                        mIOutput.getSuggestEpisodeOutputError(statusCode, response)
                    }

                } else {
                    mIOutput.getSuggestEpisodeOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<SuggestEpisodeResponse>, t: Throwable) {
                mIOutput.getSuggestEpisodeFailureError()
            }
        })
    }

    /**
     * Overloads pick the tracking call by argument type: funnel events here, conversions below.
     */
    override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
        AnalyticsSender.trackEventFunnelCustom(constantAnalytics)
    }

    override fun sendAnalytics(constantAnalytics: AnalyticConversion) {
        AnalyticsSender.trackEventConversion(constantAnalytics)
    }

    /**
     * Player events use a separate tracker from the funnel and conversion events.
     */
    override fun sendAnalyticsPlayer(constantAnalytics: AnalyticsPlayer) {
        AnalyticsSender.trackEventPlayerCustom(constantAnalytics)
    }

    /**
     * Player errors and plain messages are both tagged "player" when sent to external services.
     */
    override fun sendSentryError(error: ErrorEvent, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageExternalServices("player", error, sentryLevel)
    }

    override fun sendSentryError(errorMessage: String, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageExternalServices("player", errorMessage, sentryLevel)
    }

    /**
     * API errors take a different sender, which gets no "player" tag.
     */
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }

    /**
     * Activates an entitlement ticket for the current user, then returns it with the playlist and
     * continuePlaying flag so the receiver can continue loading playback.
     */
    override fun activateUserTicket(entitlementId: String?, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {

        Log.e("API","activateUserTicket")

        // With no stored user or a null token, the request still goes out with an empty token
        // after the Bearer prefix.
        var token = ""
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()

        if(user != null)
            token = user.token?: ""

        // The Realm can close before the request because only the token String is kept, not the
        // managed User.
        realm.close()

        // entitlementId must be non-null; the !! throws before any request is enqueued.
        RestClient.instanceUser.activateUserTicket("Bearer $token", entitlementId!!).enqueue(object : Callback<Entitlement> {

            override fun onResponse(call: Call<Entitlement>, response: Response<Entitlement>) {
                val entitlement = response.body()
                val statusCode = response.code()
                when(statusCode == 200) {
                    true -> when(entitlement != null) {
                        true -> {
                            mIOutput.activateUserTicketOutput(entitlement, dataMediaResponse, continuePlaying)
                        }
                        false -> {
                            mIOutput.activateUserTicketOutputError(statusCode, response)
                        }
                    }
                    false -> {
                        mIOutput.activateUserTicketOutputError(statusCode, response)
                    }
                }
            }
            // Failure reuses the HTTP-error callback with a synthetic 422, so the receiver cannot
            // tell a network failure from a real 422 response.
            override fun onFailure(call: Call<Entitlement>, t: Throwable) {
                mIOutput.activateUserTicketOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    /**
     * Fetches a media token for the playlist's id, using the stored user's token as Bearer
     * credentials, the same way as the ticket methods.
     */
    override fun getMediaToken(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {

        Log.e("API","getMediaToken")

        var token = ""
        val realm: Realm = Realm.getDefaultInstance()
        val user: User? = realm.where<User>(User::class.java).findFirst()

        if(user != null)
            token = user.token?: ""

        realm.close()

        dataMediaResponse.playlistProvider?.hasDrm

        // dataMediaResponse.id must be non-null, or the !! throws before the request is made.
        RestClient.instanceUser.getMediaToken("Bearer $token", dataMediaResponse.id!!).enqueue(object : Callback<MediaToken> {

            override fun onResponse(call: Call<MediaToken>, response: Response<MediaToken>) {
                val mediaToken = response.body()
                val statusCode = response.code()
                when(statusCode == 200) {
                    true -> when(mediaToken != null) {
                        true -> {
                            mIOutput.getMediaTokenOutput(mediaToken, dataMediaResponse, continuePlaying)
                        }
                        false -> mIOutput.getMediaTokenOutputError(statusCode, response)
                    }
                    false -> {
                        mIOutput.getMediaTokenOutputError(statusCode, response)
                    }
                }
            }
            override fun onFailure(call: Call<MediaToken>, t: Throwable) {
                mIOutput.getMediaTokenOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    /**
     * Fetches the JW Player playlist from the provider named in the catalogue response, optionally
     * signed with tokenMedia.
     */
    override fun getSourceViaJWPlayer(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean, tokenMedia: String) {

        // Base URL is the provider URL with the media id stripped out
        val finalUrl = dataMediaResponse.playlistProvider?.providerUrl
        // String.replace removes every occurrence of mediaId, not just the last one: providerUrl
        // "cdn/lists/m1" with mediaId "m1" gives "cdn/lists/".
        val baseUrl = (if ((dataMediaResponse.playlistProvider != null && finalUrl != null))
            finalUrl.replace(dataMediaResponse.playlistProvider?.mediaId.toString(),"")
        else
            null).toString()

        dataMediaResponse.playlistProvider?.hasDrm
        val videoId = dataMediaResponse.playlistProvider?.mediaId.toString()
        // The token is only sent as a query parameter when a provider exists and tokenMedia is
        // non-empty. For example, "abc123" with token "t1" requests "abc123?token=t1".
        val token = if(dataMediaResponse.playlistProvider != null && tokenMedia.isNotEmpty())
            tokenMedia
        else
            null

        // A new client is built from baseUrl on each call, so the request goes to the provider
        // host rather than the catalogue API; videoId is the path part that was stripped from it.
        RestClient.instanceToSource(baseUrl).getJWPlaylist(videoId, token).enqueue(object : Callback<JWPlayerSource> {

            override fun onResponse(call: Call<JWPlayerSource>, response: Response<JWPlayerSource>) {
                val source = response.body()
                val statusCode = response.code()
                when (statusCode == 200) {
                    true -> when (source != null) {
                        true -> {
                            mIOutput.getJWPlaylistOutput(source, dataMediaResponse, continuePlaying)
                        }
                        false -> mIOutput.getJWPlaylistOutputError(statusCode, response)
                    }
                    false -> mIOutput.getJWPlaylistOutputError(statusCode, response)
                }
            }

            // Failure shares the error callback through a synthetic 422, the same convention used
            // for the catalogue requests.
            override fun onFailure(call: Call<JWPlayerSource>, t: Throwable) {
                mIOutput.getJWPlaylistOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

    /**
     * Brightcove counterpart of getSourceViaJWPlayer. tokenMedia is accepted but not used, so the
     * request carries no token.
     */
    override fun getSourceViaBrightcove(dataMediaResponse: MediaPlaylist, continuePlaying: Boolean, tokenMedia: String) {

        Log.e("API","getSourceViaBrightcove")

        val finalUrl = dataMediaResponse.playlistProvider?.providerUrl
        // The base URL is derived by the same mediaId-stripping rule as in the JW Player method.
        val baseUrl = (if ((dataMediaResponse.playlistProvider != null && finalUrl != null)) {
            val mediaId = dataMediaResponse.playlistProvider!!.mediaId
            // When a provider URL is present, mediaId must be non-null, or the !! throws here.
            finalUrl.replace(mediaId!!, "")
        } else {
            null
        }).toString()

        // The request also requires playlistProvider and its mediaId to be non-null, even when the
        // base URL could not be built.
        RestClient.instanceToSource(baseUrl).getBCPlaylist(dataMediaResponse.playlistProvider!!.mediaId!!).enqueue(object : Callback<BrightCoveSource> {

            override fun onResponse(call: Call<BrightCoveSource>, response: Response<BrightCoveSource>) {
                val source = response.body()
                val statusCode = response.code()
                when (statusCode == 200) {
                    true -> when (source != null) {
                        true -> {
                            mIOutput.getBrightCovePlaylistOutput(source, dataMediaResponse, continuePlaying)
                        }
                        false -> mIOutput.getBrightCovePlaylistOutputError(statusCode, response)
                    }
                    false -> mIOutput.getBrightCovePlaylistOutputError(statusCode, response)
                }
            }

            override fun onFailure(call: Call<BrightCoveSource>, t: Throwable) {
                mIOutput.getBrightCovePlaylistOutputError(422, Response.error(422, "".toResponseBody()))
            }

        })

    }

    /**
     * Looks up an existing entitlement ticket for mediaId. The stored user's token is read the
     * same way as in activateUserTicket, and the Realm closes before the request.
     */
    override fun getUserTicket(mediaId: String, dataMediaResponse: MediaPlaylist, continuePlaying: Boolean) {

        Log.e("API","getUserTicket")

        var token = ""
        val realm: Realm = Realm.getDefaultInstance()
        val user: User? = realm.where<User>(User::class.java).findFirst()

        if (user != null)
            token = user.token?: ""

        realm.close()

        // Like activateUserTicket, only a 200 with a body reaches the success callback; every
        // other outcome, including a network failure, reaches getUserTicketOutputError.
        RestClient.instanceUser.getUserTicket("Bearer $token", mediaId).enqueue(object : Callback<Entitlement> {
            override fun onResponse(call: Call<Entitlement>, response: Response<Entitlement>) {
                val entitlement = response.body()
                val statusCode = response.code()
                when (statusCode == 200) {
                    true -> when (entitlement != null) {
                        true -> {
                            mIOutput.getUserTicketOutput(entitlement, dataMediaResponse, continuePlaying)
                        }
                        false -> {
                            mIOutput.getUserTicketOutputError(statusCode, response)
                        }
                    }
                    false -> {
                        mIOutput.getUserTicketOutputError(statusCode, response)
                    }
                }
            }

            override fun onFailure(call: Call<Entitlement>, t: Throwable) {
                mIOutput.getUserTicketOutputError(422, Response.error(422, "".toResponseBody()))
            }

        })
    }
}
