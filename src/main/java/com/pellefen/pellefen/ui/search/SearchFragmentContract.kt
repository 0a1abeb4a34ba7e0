/*
 * Declares the contracts that split the search screen into a view, a presenter, an interactor, the
 * interactor's output callbacks and a router. Interactor methods return nothing, and their results
 * come back later through an InteractorOutputs object. Each network call there has three outputs:
 * a success output, a FailureError when no response arrived, and an OutputError carrying the HTTP
 * code and response. The parameter types set the order of a social login: a Google or Facebook
 * sign-in, then an access-token post, then getProfile with that token response, then
 * saveUserDataLocal.
 */
package com.pellefen.pellefen.ui.search

import androidx.fragment.app.FragmentActivity
import com.algolia.search.model.QueryID
import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.AlgoliaSearchResponse
import com.pellefen.pellefen.network.response.BrowseGenreCollectionId
import com.pellefen.pellefen.network.response.BrowseGenreCollectionResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.Analytics
import io.sentry.SentryLevel
import retrofit2.Response

interface SearchFragmentContract {

    /**
     * Besides UI commands, the view holds the search paging state: the current page, the total
     * page count and the Algolia QueryID of the last query, which may be null.
     */
    interface View {
        var searchPage: Int
        var searchPagesTotal: Int
        var queryID: QueryID?
        fun setAdapterBrowseGenreCollection(browseGenreCollectionList: List<BrowseGenreCollectionId>, genresOriginList: List<BrowseGenreCollectionId>)
        fun hideKeyboard()
        fun queryTextChange(newText: String)
        fun showInitializeView()
        fun initAlgolia()
        fun showSearchLoader()
        fun hideSearchLoader()
        fun hideGridViewSearchResult()
        fun showSearchNotFound()
        fun hideSearchNotFound()
        fun hideRecyclerSuggestionGenreCollection()
        fun querynextPage()
        fun showRecyclerSuggestionGenreCollection()
        fun showGridViewSearchResult()
        fun initializeGoogleLogin()
        fun signInGoogle()
        fun registerCallbackFacebook()
        fun initializeFacebookLogin()
        fun signInFacebook()
        fun finishLoginRRSS()
        fun showUnwrappingToolbarLogged(userData: User)
        fun showSnackBar(message: String)
    }

    interface Presenter {
        fun showInitializeView()
        fun queryTextChange(newText: String)
        fun hideKeyboard()
        fun hideSearchLoader()
        fun showSearchLoader()
        /**
         * Both arguments may be null. The matching Interactor overload takes the same pair plus a
         * SentryLevel and turns a null message into an empty string.
         */
        fun sendSentryError(errorMessage: String?, errorCode: Int?)
        fun onClickListener(id: Int)
        fun scrollBottom()
        fun validateSearchResponseFound(searchArrayListFull: ArrayList<AlgoliaSearchResponse>)
        fun sendAnalyticsExploreGenre(itemBrowseGenreCollectionId: BrowseGenreCollectionId, genresList: List<BrowseGenreCollectionId>)
        fun sendAnalyticsExploreCollection(itemBrowseGenreCollectionId: BrowseGenreCollectionId)
        fun navigateExploreMore(itemBrowseGenreCollectionId: BrowseGenreCollectionId)
        /**
         * Receives the tapped search hit together with its position, the query text and the
         * QueryID, which may be null.
         */
        fun onClickListenerInfoMedia(custom_6: String, movieMedia: AlgoliaSearchResponse, titlePosition: Int, queryText: String, queryID: QueryID?)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun onClickListenerShowLogin(userLoggedIn: Boolean)
    }

    interface Interactor {
        fun getUserDataLocal()
        fun getBrowseGenreCollection(accessToken: String)
        fun sendAnalytics(constantAnalytics: Analytics)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
        fun sendSentryError(errorMessage: String?, errorCode: Int?, sentryLevel: SentryLevel)
        fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>)
        fun getUserDataFromFacebook(callbackManager: CallbackManager)
        fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest)
        fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest)
        /**
         * Needs the AccessTokenResponse from a successful postLogin call, because the profile
         * request is authorised with its token.
         */
        fun getProfile(responseLoginMail: AccessTokenResponse)
        fun saveUserDataLocal(userData: User)
    }

    /**
     * Success outputs fire only for the expected status with a non-null body. A call with no HTTP
     * response goes to a FailureError method, while any other status or an empty body goes to an
     * OutputError method with the code and the full response.
     */
    interface InteractorOutputs {
        fun getUserDataLocalOutput(userData: User?)
        fun getBrowseGenreCollectionOutput(browseGenreCollectionResponse: BrowseGenreCollectionResponse)
        fun getBrowseGenreCollectionFailureError()
        fun getBrowseGenreCollectionOutputError(errorCode: Int, response: retrofit2.Response<BrowseGenreCollectionResponse>)
        fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?)
        fun getUserDataFromGoogleError()
        fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse)
        fun postLoginRRSSFailureError()
        fun postLoginRRSSOutputError(errorCode: Int, response: Response<AccessTokenResponse>)
        fun getUserDataFromFacebookOutput(loginResult: LoginResult?)
        fun getUserDataFromFacebookError()
        /**
         * Hands back the login token response along with the profile, so the receiver has both at
         * once.
         */
        fun getProfileOutput(responseProfile: ProfileResponse, responseLoginMail: AccessTokenResponse)
        fun getProfileFailureError()
        fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>)
    }

    interface Router {
        fun navigateExploreMore(itemBrowseGenreCollectionId: BrowseGenreCollectionId)
        fun navigateTabHome(requireActivity: FragmentActivity)
        fun navigateLoginMail()
        fun navigateSignUpMail()
    }
}
