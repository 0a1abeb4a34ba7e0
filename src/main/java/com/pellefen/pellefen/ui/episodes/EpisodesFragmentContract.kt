/*
 * Declares the roles of the episodes screen as nested interfaces: the View renders, the Presenter
 * takes the screen's requests, the Interactor does the local and network work, InteractorOutputs
 * carries the results back, and the Router leaves the screen for playback or payment. Interactor
 * calls return nothing; their results arrive later through InteractorOutputs, which the presenter
 * implements. Loading a season is a chain: getUserDataLocal leads to getUserDataLocalOutput, which
 * leads to getSeasonEpisodesById and then to one of its three outcome callbacks.
 */
package com.pellefen.pellefen.ui.episodes

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.SeasonEpisodesResponse
import com.pellefen.pellefen.network.response.Seasons
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.realm.User

import io.sentry.SentryLevel

import retrofit2.Response

interface EpisodesFragmentContract {
    interface View {
        fun initAdapterEpisode(resume: UserTitleResponse?)
        fun setInitializeViewFirst(seasonFirst: Seasons)
        fun initSeasonsButtons(seasonIdFirst: String)
        fun showSkeletonEpisodes()
        fun hideSkeletonEpisodes()
        fun setAdapterEpisodes(seasonEpisodesData: ArrayList<Episodes>)
    }

    interface Presenter {
        fun getResume(movieSelected: Media)
        fun showInitializeView(resume: UserTitleResponse?, movieSelected: Media)
        /**
         * The season number travels with the id so that it can be stamped onto each fetched
         * episode.
         */
        fun loadAdapterEpisodes(seasonId: String, seasonNumber: String)
        fun navigateJwPlayer(
            custom_6: String,
            episodeId: String,
            videoType: String,
            movieSelected: Media
        )

        fun goToPay(episode: Episodes, serieMonetization: Monetization?, movieSelected: Media)
    }

    interface Interactor {
        fun getUserDataLocal(seasonId: String, seasonNumber: String)
        fun getResumeTitleById(movieSelected: Media)
        /**
         * Takes the raw token; the implementation adds the Bearer prefix when the token is not
         * blank.
         */
        fun getSeasonEpisodesById(accessToken: String, seasonId: String, seasonNumber: String)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }

    interface InteractorOutputs {
        fun getResumeTitleByIdOutput(dataResumeResponse: UserTitleResponse, titleMedia: Media)
        /**
         * Transport failures of the resume request also arrive here, as code 422 with an empty
         * error body.
         */
        fun getResumeTitleByIdOutputError(
            errorCode: Int,
            response: Response<UserTitleResponse>,
            title: Media
        )

        fun getSeasonEpisodesByIdOutput(
            seasonEpisodesData: ArrayList<Episodes>,
            seasonNumber: String
        )

        /**
         * Used when a response arrived but its code was not 200, or it carried no episode list.
         */
        fun getSeasonEpisodesByIdOutputError(
            errorCode: Int,
            response: Response<SeasonEpisodesResponse>
        )

        /**
         * Used when no HTTP response arrived at all, so it carries no code or body.
         */
        fun getSeasonEpisodesByIdFailureError()
        /**
         * userData is null when no User is stored; seasonId and seasonNumber pass through
         * unchanged so the next request can be built.
         */
        fun getUserDataLocalOutput(userData: User?, seasonId: String, seasonNumber: String)
    }

    interface Router {
        fun navigateJwPlayer(
            custom_6: String,
            videoId: String,
            videoType: String,
            movieSelected: Media
        )

        fun goToPay(offer: Episodes, serieMonetization: Monetization?, titleSelected: Media)
    }
}
