/*
 * Drives the episodes screen: it starts the resume lookup, builds the season buttons from the
 * title's seasons, and loads a season's episodes through the interactor's chain, from the stored
 * token to the network request. Results are handed to the fragment, which must implement the View
 * contract. As the interactor's output it receives each callback, and it passes navigation
 * straight to the router.
 */
package com.pellefen.pellefen.ui.episodes

import androidx.fragment.app.Fragment

import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.SeasonEpisodesResponse
import com.pellefen.pellefen.network.response.Seasons
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault

import io.sentry.SentryLevel

import retrofit2.Response

class EpisodesFragmentPresenter(fragment: Fragment) : EpisodesFragmentContract.Presenter,
    EpisodesFragmentContract.InteractorOutputs {
    private val fragment: Fragment = fragment
    private val mInteractor: EpisodesFragmentContract.Interactor =
        EpisodesFragmentInteractor(this)
    private val mView: EpisodesFragmentContract.View =
        fragment as EpisodesFragmentContract.View
    private val mRouter: EpisodesFragmentContract.Router =
        EpisodesFragmentRouter(fragment)

    override fun getResume(movieSelected: Media) {
        mInteractor.getResumeTitleById(movieSelected)
    }

    /**
     * The adapter is set up first, then only the first season with a non-null id is used. Example:
     * ids [null, "s2", "s3"] give buttons for "s2" and stop there; an empty or all-null list sets
     * up only the adapter.
     */
    override fun showInitializeView(resume: UserTitleResponse?, movieSelected: Media) {
        mView.initAdapterEpisode(resume)
        val seasonsList = movieSelected.series?.seasons
        if (seasonsList != null && seasonsList.isNotEmpty()) {
            for (seasons: Seasons in seasonsList) {
                seasons.id?.also {
                    mView.initSeasonsButtons(it)
                    mView.setInitializeViewFirst(seasons)
                    return
                }
            }
        }
    }

    override fun loadAdapterEpisodes(seasonId: String, seasonNumber: String) {
        mView.showSkeletonEpisodes()
        // The skeleton shown here is hidden again on success, on an HTTP error, or on a transport
        // failure.
        mInteractor.getUserDataLocal(seasonId, seasonNumber)
    }

    override fun getUserDataLocalOutput(
        userData: User?,
        seasonId: String,
        seasonNumber: String
    ) {
        // With no stored user or token, the request still goes out with a blank token.
        val accessToken = userData?.token ?: ""

        mInteractor.getSeasonEpisodesById(accessToken, seasonId, seasonNumber)
    }

    override fun getResumeTitleByIdOutput(
        dataResumeResponse: UserTitleResponse,
        titleMedia: Media
    ) {
        showInitializeView(dataResumeResponse, titleMedia)
    }

    override fun getResumeTitleByIdOutputError(
        errorCode: Int,
        response: Response<UserTitleResponse>,
        title: Media
    ) {
        try {
            // A detached fragment gets no view updates; requireActivity below throws
            // IllegalStateException when there is no activity, which the catch swallows.
            if (!fragment.isAdded) {
                return
            }

            // The screen is still initialized with a null resume, so the seasons appear even when
            // the resume lookup fails.
            showInitializeView(null, title)

            val errorResponse =
                response.qualifyResponseErrorDefault(errorCode, fragment.requireActivity())

            // Only errors that qualifyResponseErrorDefault flags for sending are reported, at
            // ERROR level.
            if (errorResponse.errorSentrySend) {
                mInteractor.sendSentryError(errorResponse, SentryLevel.ERROR)
            }
        } catch (e: IllegalStateException) {
            // Fragment not attached to Activity
            return
        }
    }

    override fun getSeasonEpisodesByIdOutput(
        seasonEpisodesData: ArrayList<Episodes>,
        seasonNumber: String
    ) {
        // Example: for season "2", each episode's seasonNumber is set to "2" and the episode is
        // added to a new list that the view receives.
        val updateEpisodesSeasonNumber: java.util.ArrayList<Episodes> = java.util.ArrayList()

        for (episodes: Episodes in seasonEpisodesData) {
            episodes.seasonNumber = seasonNumber
            updateEpisodesSeasonNumber.add(episodes)
        }

        // The list is handed over before the skeleton is hidden.
        mView.setAdapterEpisodes(updateEpisodesSeasonNumber)
        mView.hideSkeletonEpisodes()
    }

    /**
     * A transport failure only hides the skeleton; it is neither qualified nor reported.
     */
    override fun getSeasonEpisodesByIdFailureError() {
        mView.hideSkeletonEpisodes()
    }

    override fun getSeasonEpisodesByIdOutputError(
        errorCode: Int,
        response: Response<SeasonEpisodesResponse>
    ) {
        // The skeleton is hidden before the attachment check, so it is cleared even when the rest
        // of the handling is skipped.
        mView.hideSkeletonEpisodes()
        try {
            if (!fragment.isAdded) {
                return
            }

            val errorResponse =
                response.qualifyResponseErrorDefault(errorCode, fragment.requireActivity())

            if (errorResponse.errorSentrySend) {
                mInteractor.sendSentryError(errorResponse, SentryLevel.ERROR)
            }
        } catch (e: IllegalStateException) {
            // Fragment not attached to Activity
            return
        }
    }

    override fun navigateJwPlayer(
        custom_6: String,
        episodeId: String,
        videoType: String,
        movieSelected: Media
    ) {
        mRouter.navigateJwPlayer(custom_6, episodeId, videoType, movieSelected)
    }

    override fun goToPay(episode: Episodes, serieMonetization: Monetization?, titleSelected: Media) {
        mRouter.goToPay(episode, serieMonetization, titleSelected)
    }
}
