/*
 * Declares the five interfaces that split the mail login screen into a view, a presenter, an
 * interactor, the callbacks that report interactor results, and a router. Each interactor request
 * has a matching trio of outputs. These are a success with the parsed body, an error carrying an
 * integer code plus the raw Retrofit Response, and a failure with no payload. The token response,
 * the email and the access token are threaded through these outputs, so whoever handles a result
 * has them at hand for the next step.
 */
package com.pellefen.pellefen.ui.loginMail

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.AccountConfirmRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.AccountConfirmResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.TitlesRating
import com.pellefen.pellefen.realm.User
import io.sentry.SentryLevel
import retrofit2.Response

interface LoginMailActivityContract {
    /**
     * Implemented by LoginMailActivity; covers validation results for both fields, submitting the
     * login, snackbars and the loader.
     */
    interface View {
        fun showInitializeView()
        fun validateInputsText()
        fun emailValid()
        fun emailInvalidFocus()
        fun emailInvalidFocusEnd()
        fun passwordValid()
        fun passwordInvalidFocus()
        fun inputData()
        fun showSnackBar(message: String)
        fun showSnackBarAction(message: String, email: String)
        fun showLoader()
        fun hideLoader()
    }

    /**
     * Implemented by LoginMailActivityPresenter, which the activity builds with itself as the
     * view.
     */
    interface Presenter {
        /**
         * Receives the id of the clicked view, not the view itself.
         */
        fun onClickListener(option: Int)
        fun showInitializeView()
        fun validateMailFocusEnd(etMailLogin: String)
        fun validateMailFocus(etMailLogin: String)
        fun validatePasswordFocus(etPasswordLogin: String)
        fun postLoginAccessToken(loginAccessTokenRequest: LoginAccessTokenRequest)
        fun postAccountConfirm(email: String)
    }

    interface Interactor {
        fun postLoginAccessToken(loginAccessTokenRequest: LoginAccessTokenRequest)
        fun postAccountConfirm(accountConfirmRequest: AccountConfirmRequest)
        /**
         * Takes the whole token response rather than just the token, and getProfileOutput hands
         * that response back alongside the profile.
         */
        fun getProfile(responseLoginMail: AccessTokenResponse)
        fun getProfileRating(accessToken: String)
        fun getFavorites(accessToken: String)
        /**
         * Persists a realm User, while the rated and favorite title lists are saved through their
         * own methods.
         */
        fun saveUserDataLocal(userData: User)
        fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>)
        fun saveFavoritesIdsDataLocal(favoritesTitles: List<FavoritesTitles>)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }

    interface InteractorOutputs {
        fun postLoginMailOutput(responseLoginMail: AccessTokenResponse)
        /**
         * Also carries the submitted email, matching the second argument of showSnackBarAction on
         * the View.
         */
        fun postLoginMailOutputError(
            errorCode: Int,
            response: Response<AccessTokenResponse>,
            email: String
        )

        fun postLoginMailFailureError()
        fun postAccountConfirmOutput(dataAccountConfirmResponse: AccountConfirmResponse)
        fun postAccountConfirmOutputError(errorCode: Int, response: Response<AccountConfirmResponse>)
        fun postAccountConfirmFailureError()
        fun getProfileOutput(
            responseProfile: ProfileResponse,
            responseLoginMail: AccessTokenResponse
        )

        fun getProfileFailureError()
        fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>)
        /**
         * Every rating outcome, failure included, carries the access token, unlike the favorites
         * outcomes below, which carry none.
         */
        fun getProfileRatingOutput(ratingListIdResponse: ProfileRatingResponse, accessToken:String)
        fun getProfileRatingOutputError(errorCode: Int, response: Response<ProfileRatingResponse>, accessToken:String)
        fun getProfileRatingFailureError(accessToken:String)
        fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse)
        fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>)
        fun getFavoritesFailureError()
    }

    /**
     * Two exits from the screen: moving to password recovery and finishing the login.
     */
    interface Router {
        fun navigatePasswordRecovery()
        fun finishLogin()
    }
}
