/*
 * Defines the main screen's contract: MainActivity implements View, builds a MainActivityPresenter
 * with itself and calls into it through Presenter for navigation setup, analytics, rating and
 * profile prompts. Interactor and InteractorOutputs pair the data-side calls, such as profile
 * updates and token lookup, with the callbacks that report their results.
 */
package com.pellefen.pellefen.ui.main

import android.os.Bundle
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.utils.Analytics
import io.sentry.SentryLevel
import retrofit2.Response

interface MainActivityContract {

    interface View {
        fun init()
        fun loadFirstFragment()
        fun googleServiceCheck()
        fun showSnackBar(message: String)
    }

    interface Presenter {
        fun initBottomNavigation(savedInstanceState: Bundle?)
        fun googleServiceCheck()
        fun rateApp()
        fun sendAnalytics(constantAnalytics: Analytics)
        fun showLoginBottomSheet()
        fun showNewDataRegister()
        /**
         * Takes age and gender as strings along with the access token, the same parameters as
         * Interactor.patchUserData.
         */
        fun updateData(accessToken: String, age: String, gender: String)
    }

    interface Interactor {
        fun updateProfile(dataProfileResponse: ProfileResponse)
        fun sendSentryError(messageError: ErrorApi, error: SentryLevel)
        fun sendAnalytics(constantAnalytics: Analytics)
        fun getUserToken(): String?
        fun patchUserData(accessToken: String, age: String, gender: String)
    }

    /**
     * Callbacks for profile results: an error with no response, an error carrying the response
     * code and the Retrofit Response, and a success carrying the parsed ProfileResponse.
     */
    interface InteractorOutputs {
        fun getProfileFailureError()
        fun getProfileOutputError(responseCode: Int, response: Response<ProfileResponse>)
        fun getProfileOutput(dataProfileResponse: ProfileResponse)
    }

    interface Router
}
