/*
 * Declares the sign-up contracts as five nested interfaces: View, Presenter, Interactor,
 * InteractorOutputs and Router. SignUpMailActivity implements View and forwards its clicks and
 * field text to Presenter. The Presenter then answers through View calls such as emailValid or
 * showLoader. Interactor methods all return Unit, and each result comes back through a matching
 * InteractorOutputs method. The social sign-in entry points appear on both Presenter and
 * Interactor.
 */
package com.pellefen.pellefen.ui.signUpMail

import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.request.RegisterRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.RegisterResponse
import com.pellefen.pellefen.network.response.TitlesRating
import com.pellefen.pellefen.realm.User
import io.sentry.SentryLevel
import retrofit2.Response

interface SignUpMailContract {

    interface View {
        fun showInitializeView()
        fun validateInputsText()
        fun emailValid(valid: Boolean)
        fun nameValid(valid: Boolean)
        fun passwordValid(valid: Boolean)
        fun showSnackBar(message: String)
        fun signInGoogle()
        fun initializeFacebookLogin()
        fun signInFacebook()
        fun registerCallbackFacebook()
        fun showLoader()
        fun hideLoader()
    }

    /**
     * Each validate*Focus method receives the raw text of its own field, even though all three
     * parameters share one name. The activity expects a matching emailValid, nameValid or
     * passwordValid call in reply.
     */
    interface Presenter {
        fun showInitializeView()
        fun onClickListener(option: android.view.View)
        fun validateMailFocus(etSignUpMailEmail: String)
        fun validateNameFocus(etSignUpMailEmail: String)
        fun validatePasswordFocus(etSignUpMailEmail: String)
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
    }

    /**
     * getProfile takes the whole AccessTokenResponse, while getProfileRating and getFavorites take
     * only a token string. The saveX methods store a User and lists of rating and favorite titles.
     */
    interface Interactor {
        fun postRegister(registerRequest: RegisterRequest)
        fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest)
        fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest)
        fun getProfile(responseLoginMail: AccessTokenResponse)
        fun getProfileRating(accessToken: String)
        fun getFavorites(accessToken: String)
        fun saveUserDataLocal(userData: User)
        fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>)
        fun saveFavoritesIdsDataLocal(favoritesTitles: List<FavoritesTitles>)
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
        fun sendSentryError(error: ErrorApi, level: SentryLevel)
    }

    /**
     * Register, login, profile, rating and favorites each have three outcomes: one with the parsed
     * body, one with the HTTP error code and raw Response, and one with no data. The Facebook and
     * Google results have only two outcomes, and their success argument is nullable.
     */
    interface InteractorOutputs {
        fun postRegisterOutput(dataRegisterResponse: RegisterResponse)
        fun postRegisterOutputError(errorCode: Int, response: Response<RegisterResponse>)
        fun postRegisterFailureError()
        fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse)
        fun postLoginRRSSOutputError(errorCode: Int, response: Response<AccessTokenResponse>)
        fun postLoginRRSSFailureError()
        /**
         * The login response is passed back along with the profile, so the token is still at hand
         * after this step.
         */
        fun getProfileOutput(responseProfile: ProfileResponse, responseLoginMail: AccessTokenResponse)
        fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>)
        fun getProfileFailureError()
        fun getProfileRatingOutput(ratingListIdResponse: ProfileRatingResponse, accessToken: String)
        fun getProfileRatingOutputError(
            errorCode: Int,
            response: Response<ProfileRatingResponse>,
            accessToken: String
        )
        /**
         * The access token is carried through every rating outcome, including both error forms.
         */
        fun getProfileRatingFailureError(accessToken: String)
        fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse)
        fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>)
        fun getFavoritesFailureError()
        fun getUserDataFromFacebookOutput(loginResult: LoginResult?)
        fun getUserDataFromFacebookError()
        fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?)
        fun getUserDataFromGoogleError()
    }

    interface Router {
        fun goTerms()
        fun goPolicy()
        /**
         * Takes the title and description strings for the success navigation.
         */
        fun navigateSingUpMailSuccess(title: String, description: String)
        fun finishLogin()
    }
}
