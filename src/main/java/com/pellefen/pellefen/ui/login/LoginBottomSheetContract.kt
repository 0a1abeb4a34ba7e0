/*
 * Declares the contracts for a login bottom sheet, split into view, presenter, interactor, router
 * and interactor-output roles. The presenter and interactor both accept the Facebook
 * CallbackManager and the Google sign-in Task for social login, plus an authorization code tied to
 * an identity provider. No interactor method returns a value. Results come back through
 * InteractorOutputs callbacks, which pair a success method with an HTTP-error or failure method
 * for each request.
 */
package com.pellefen.pellefen.ui.login

import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.request.ToolboxTokenRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.IDPSource
import com.pellefen.pellefen.network.response.Idp
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.TitlesRating
import com.pellefen.pellefen.network.response.ToolboxTokenResponse
import com.pellefen.pellefen.realm.User

import io.sentry.SentryLevel

import retrofit2.Response

interface LoginBottomSheetContract {

    /**
     * Every method returns Unit, so the view only takes commands. Loaders are shown and hidden in
     * matching pairs, and the provider buttons receive a whole Idp.
     */
    interface View{
        fun initializeGoogleLogin()
        fun initializeFacebookLogin()
        fun finishLoginRRSS()
        fun showLoaderToolbox()
        fun hideLoaderToolbox()
        fun showClaroButton(claro: Idp)
        fun showVTRButton(vtr: Idp)
        fun showInitializeView()
        fun hideBottomSheetDialogLoader()
        fun showBottomSheetDialogLoader()
        fun showSnackBar(message: String)
        fun showWebView(url: String, idp: String)
        fun registerCallbackFacebook()
        fun signInFacebook()
        fun signInGoogle()
    }

    /**
     * showWebView here takes an Idp, while View.showWebView wants a URL and the provider name as a
     * String, so an implementation must derive both from the Idp before forwarding.
     */
    interface Presenter{
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
        fun showWebView(idp: Idp)
        /**
         * The code and provider name line up with Interactor.postCodeToken, which takes them as a
         * ToolboxTokenRequest plus the same idp String.
         */
        fun sendCode(code: String, idp: String)
        fun showInitializeView()
        fun onClickListener(option: Int)
    }

    interface Interactor{
        /**
         * This takes the whole AccessTokenResponse rather than a token String. getProfileOutput
         * hands that same response back with the profile, so the receiver keeps the login tokens
         * without storing them between calls.
         */
        fun getProfile(responseLoginMail: AccessTokenResponse)
        fun getFavorites(accessToken: String)
        fun getProfileRating(accessToken: String)
        fun saveFavoritesIdsDataLocal(favoritesTitles: List<FavoritesTitles>)
        fun saveRatingIdsDataLocal(ratingTitles: List<TitlesRating>)
        fun initToolbox()
        /**
         * userData is non-null, so implementations need no null check.
         */
        fun saveUserDataLocal(userData: User)
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
        fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest)
        fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest)
        fun postCodeToken(toolboxTokenRequest: ToolboxTokenRequest, idp: String)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }

    interface Router{
        fun navigateLoginMail()
        fun navigateSignUpMail()
        fun goPolicy()
        fun goTerms()
    }

    /**
     * Callbacks come in three shapes: a success taking the parsed body, an error taking an Int
     * code with the raw Retrofit Response, and a no-argument failure for when no response was
     * read.
     */
    interface InteractorOutputs{

        fun getIDPListOutput(idpListResponse: List<IDPSource>)
        fun getIDPListOutputError(responseCode: Int, response: Response<List<IDPSource>>)
        fun getProfileOutput(responseProfile: ProfileResponse, responseLoginMail: AccessTokenResponse)
        fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>)
        fun getProfileFailureError()
        fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse)
        fun postLoginRRSSOutputError(errorCode: Int, response: Response<AccessTokenResponse>)
        fun postLoginRRSSFailureError()
        fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse)
        fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>)
        fun getFavoritesFailureError()
        /**
         * All three rating outputs carry the accessToken back, so the receiver can continue with
         * later authenticated calls on any outcome.
         */
        fun getProfileRatingOutput(ratingListIdResponse: ProfileRatingResponse, accessToken: String)
        fun getProfileRatingOutputError(
            errorCode: Int, response: Response<ProfileRatingResponse>, accessToken: String
        )
        fun getProfileRatingFailureError(accessToken: String)
        fun getToolboxTokenOutput(idpListResponse: ToolboxTokenResponse, idp: Idp)
        fun getToolboxTokenOutputError(errorCode: Int, response: Response<ToolboxTokenResponse>)

        fun getUserDataFromGoogleError()
        fun getUserDataFromGoogleErrorSha1()
        /**
         * The account is nullable, so a receiver must handle a null account even on this success
         * path.
         */
        fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?)
        fun getUserDataFromFacebookError()
        fun getUserDataFromFacebookCancel()
        /**
         * loginResult is nullable as well, unlike the non-null bodies passed to the network
         * success callbacks above.
         */
        fun getUserDataFromFacebookOutput(loginResult: LoginResult?)

    }
}
