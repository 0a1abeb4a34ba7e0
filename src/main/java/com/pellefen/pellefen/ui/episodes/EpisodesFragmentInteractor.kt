/*
 * Does the data work for the episodes screen: it reads the stored User from the default Realm and
 * sends two asynchronous Retrofit requests, one for the user's data about a title and one for a
 * season's episodes. Each outcome is reported to the InteractorOutputs given in the constructor;
 * nothing is returned. Both requests send the Authorization value as "Bearer " plus the token, or
 * pass a blank token on unchanged.
 */
package com.pellefen.pellefen.ui.episodes

import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.SeasonEpisodesResponse
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.realm.User

import io.realm.Realm
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EpisodesFragmentInteractor(private val mIOutput: EpisodesFragmentContract.InteractorOutputs) :
    EpisodesFragmentContract.Interactor {
    /**
     * The output is called before the Realm closes, so the User it receives can only be read
     * during that synchronous call; the presenter copies its token at once.
     */
    override fun getUserDataLocal(seasonId: String, seasonNumber: String) {
        val realmInstance = Realm.getDefaultInstance()
        // findFirst gives null when no User is stored, and that null is passed on.
        var userData = realmInstance.where(User::class.java).findFirst()
        mIOutput.getUserDataLocalOutput(userData, seasonId, seasonNumber)
        realmInstance.close()
    }

    override fun getResumeTitleById(movieMedia: Media) {
        val realmInstance = Realm.getDefaultInstance()
        val userData = realmInstance.where(User::class.java).findFirst()
        // The token is copied into a String before close, because the managed User cannot be read
        // once its Realm is closed.
        var accessToken = userData?.token ?: ""

        realmInstance.close()

        // A media item without an id still sends the request, with a blank title id.
        val titleId: String = movieMedia.id ?: ""
        // Example: token "abc" becomes "Bearer abc"; a blank token is sent as it is.
        accessToken = if (accessToken.isNotEmpty()) "Bearer $accessToken" else accessToken

        RestClient.getInstanceUser().getUserTitlesById(accessToken, titleId)
            .enqueue(object : Callback<UserTitleResponse> {
                override fun onResponse(
                    call: Call<UserTitleResponse>,
                    response: Response<UserTitleResponse>
                ) {
                    val dataResumeResponse: UserTitleResponse? = response.body()
                    val errorCode = response.code()
                    // A 200 with no body is treated like any other error code, so the presenter's
                    // error path always gets the real code, for example 404.
                    if (errorCode == 200) {
                        if (dataResumeResponse != null) {
                            mIOutput.getResumeTitleByIdOutput(dataResumeResponse, movieMedia)
                        } else {
                            mIOutput.getResumeTitleByIdOutputError(errorCode, response, movieMedia)
                        }
                    } else {
                        mIOutput.getResumeTitleByIdOutputError(errorCode, response, movieMedia)
                    }
                }

                // A transport failure has no HTTP response, so it is reported as 422 with an
                // empty error body, on the HTTP-error path.
                override fun onFailure(call: Call<UserTitleResponse>, t: Throwable) {
                    mIOutput.getResumeTitleByIdOutputError(422, Response.error(422, "".toResponseBody()), movieMedia)
                }
            })
    }

    override fun getSeasonEpisodesById(
        accessToken: String,
        seasonId: String,
        seasonNumber: String
    ) {
        // Same prefix rule as the resume request; here the token comes from the presenter.
        val authorization = if (accessToken.isNotEmpty()) "Bearer $accessToken" else accessToken

        RestClient.getInstanceCatalogueV2().getSeasonEpisodesById(authorization, seasonId)
            .enqueue(object : Callback<SeasonEpisodesResponse> {
                override fun onResponse(
                    call: Call<SeasonEpisodesResponse>,
                    response: Response<SeasonEpisodesResponse>
                ) {
                    val dataResponseData: SeasonEpisodesResponse? = response.body()
                    val errorCode = response.code()

                    // A null body or a null episode list gives null here, which routes even a 200
                    // to the error output.
                    val seasonEpisodesData: ArrayList<Episodes>? =
                        dataResponseData?.episodes as ArrayList<Episodes>?
                    if (errorCode == 200 && seasonEpisodesData != null) {
                        mIOutput.getSeasonEpisodesByIdOutput(seasonEpisodesData, seasonNumber)
                    } else {
                        mIOutput.getSeasonEpisodesByIdOutputError(errorCode, response)
                    }
                }// end onResponse

                // No code or body is available here, so the output call carries nothing.
                override fun onFailure(call: Call<SeasonEpisodesResponse>, t: Throwable) {
                    mIOutput.getSeasonEpisodesByIdFailureError()
                }// end Failure
            })// end callback
    }

    /**
     * Error reporting is delegated to CrashlyticsSender with the level the caller chose.
     */
    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }
}
