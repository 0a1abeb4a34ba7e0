/*
 * Declares the contracts for a favorites and tickets screen, split into view, router, presenter,
 * interactor and interactor outputs. Interactor methods return nothing, so each result comes back
 * through an InteractorOutputs call, often in success, HTTP-error and failure forms. The contracts
 * also cover local user and favorite-id storage, analytics and Sentry reports. They include Google
 * and Facebook sign-in, which posts a social token and receives an AccessTokenResponse.
 */
package com.pellefen.pellefen.ui.search

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesCatalogResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.TicketsResponse
import com.pellefen.pellefen.network.response.TitleTicket
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.AnalyticsFunnel
import io.realm.RealmResults
import io.sentry.SentryLevel
import retrofit2.Response

interface FavoritesFragmentContract {
    /**
     * Implemented by the screen. Its methods change what is shown or start the platform sign-in
     * flows, and they receive data already prepared.
     */
    interface View {
        fun showItemLogin()
        fun initUnwrappingLogin()
        fun showUnwrappingToolbarLogged(userData: User)
        fun showUnwrappingToolbarDefault()
        fun showLoader()
        fun hideLoader()
        fun showItemFavoriteListEmpty()
        fun initializeFavGridView()
        fun initializeTicketGridView()
        fun loadFavoritesData(favoritesCatalogResponse: List<Media>)
        fun loadTicketsData(ticketsCatalogResponse: List<TitleTicket>)

        fun showSnackBar(message: String)
        fun hideTabs()
        fun showTabs()
        fun updateGridviewFavorites(favoritesArrayListFullUpdate: ArrayList<Media>?)
        fun signInGoogle()
        fun initializeGoogleLogin()
        fun finishLoginRRSS()
        fun signInFacebook()
        fun initializeFacebookLogin()
        fun registerCallbackFacebook()
        fun showFavs()
        fun showTickets()
    }

    /**
     * Navigation targets: navigateTabHome needs the hosting FragmentActivity, and navigateToPlayer
     * takes an Intent that is already built.
     */
    interface Router {
        fun navigateSignUpMail()
        fun navigateLoginMail()
        fun navigateTabHome(requireActivity: FragmentActivity)
        fun navigateToPlayer(intentWatch: Intent)
    }

    /**
     * Takes user actions from the view and passes them on to the interactor or the router.
     */
    interface Presenter {
        fun onClickListenerShowLogin(isUserLoggedIn: Boolean)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun showInitializeView()
        fun onClickListener(option: Int)
        /**
         * custom6 is passed as a string along with the item and its list position.
         */
        fun onClickListenerGetMedia(custom6: String, media: TitleTicket, position: Int)
        fun onClickListenerInfoMedia(custom6: String, itemMedia: Media, position: Int)
        /**
         * The same two arguments appear on Interactor.getFavoritesIdsDataLocal and return in
         * getFavoritesIdsDataLocalOutput. The request context therefore travels with the call
         * instead of being stored.
         */
        fun searchIdIntoList(mediaId: String, favoritesArrayListFull: ArrayList<Media>)
        fun goToPlayer(intentWatch: Intent)
        fun showLoader()
    }

    /**
     * Does the data work: remote catalogs by access token, local Realm storage, analytics, Sentry
     * reports and social sign-in.
     */
    interface Interactor {
        fun getFavoritesCatalog(accessToken: String)
        fun getTicketsCatalog(accessToken: String)
        fun saveUserDataLocal(userData: User)
        fun getUserDataLocal()
        fun saveFavoritesIdsDataLocal(favoritesListMedia: List<Media>)
        fun getFavoritesIdsDataLocal(mediaId: String, favoritesArrayListFull: ArrayList<Media>)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        /**
         * Takes the whole AccessTokenResponse, which comes back in getProfileOutput next to the
         * profile, so both arrive together.
         */
        fun getProfile(responseLoginMail: AccessTokenResponse)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
        fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest)
        /**
         * sentryLevel sets the severity of the reported event.
         */
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest)
    }

    /**
     * Callbacks the interactor uses to report results. For remote calls, the Error variants carry
     * the HTTP code with the Retrofit Response, and the FailureError variants take no arguments.
     */
    interface InteractorOutputs {
        fun getFavoritesCatalogOutputError(errorCode: Int, response: Response<FavoritesCatalogResponse>)
        fun getFavoritesCatalogOutput(favoritesCatalogResponse: FavoritesCatalogResponse)
        fun getFavoritesCatalogFailureError()
        fun getTicketsOutputError(responseCode: Int, response: Response<TicketsResponse>)
        fun getTicketsOutput(ticketsResponse: TicketsResponse)
        /**
         * userData is nullable, which covers the case where no user is stored locally.
         */
        fun getUserDataLocalOutput(userData: User?)
        /**
         * Returns the stored favorite ids as RealmResults together with the mediaId and list that
         * the request passed in.
         */
        fun getFavoritesIdsDataLocalOutput(favoritesIdDataList: RealmResults<FavoritesIds>, mediaId: String, favoritesArrayListFull: ArrayList<Media>)
        fun getProfileOutput(responseProfile: ProfileResponse, responseLoginMail: AccessTokenResponse)
        fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>)
        fun getProfileFailureError()
        /**
         * The account is nullable, and getUserDataFromGoogleError is a separate error path.
         */
        fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?)
        /**
         * There is no Google or Facebook variant of these outputs, so both token logins report
         * through the same three methods.
         */
        fun postLoginRRSSOutputError(errorCode: Int, response: Response<AccessTokenResponse>)
        fun postLoginRRSSFailureError()
        fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse)
        /**
         * Like the Google account, the LoginResult is nullable, and getUserDataFromFacebookError
         * handles the error path.
         */
        fun getUserDataFromFacebookOutput(loginResult: LoginResult?)
        fun getUserDataFromFacebookError()
        fun getUserDataFromGoogleError()
    }
}
