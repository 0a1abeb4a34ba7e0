/*
 * Drives the social login bottom sheet by relaying view clicks to the router or the view, and
 * passing each sign-in result to the interactor, whose callbacks return here. A successful Google
 * or Facebook token login fetches the profile, saves a User, then loads profile ratings and
 * favorites before finishing. Rating errors do not stop the chain, and favorites errors still
 * finish the login. A separate toolbox path loads identity providers into buttons, opens an
 * authorize URL in a web view and posts the returned code. HTTP errors go through
 * qualifyResponseErrorDefault and reach Sentry only when errorSentrySend is set.
 */
package com.pellefen.pellefen.ui.login

import androidx.fragment.app.Fragment

import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.request.ToolboxTokenRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.IDPSource
import com.pellefen.pellefen.network.response.Idp
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.ToolboxTokenResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault

import io.sentry.SentryLevel

import retrofit2.Response

class LoginBottomSheetPresenter(private val fragment: Fragment) : LoginBottomSheetContract.Presenter,
    LoginBottomSheetContract.InteractorOutputs {

    /**
     * The interactor gets this presenter as its output, so its results arrive in the override
     * callbacks below.
     */
    private var mInteractor: LoginBottomSheetContract.Interactor? = LoginBottomSheetInteractor(this)
    /**
     * The cast throws at construction unless the fragment implements
     * LoginBottomSheetContract.View.
     */
    private var mView: LoginBottomSheetContract.View? = fragment as LoginBottomSheetContract.View
    private var mRouter: LoginBottomSheetContract.Router? = LoginBottomSheetRouter(fragment)

    override fun showInitializeView() {
        // Starts the provider list fetch; getIDPListOutput or getIDPListOutputError hides the
        // toolbox loader shown below.
        mInteractor?.initToolbox()
        mView?.apply {
            showLoaderToolbox()
            showInitializeView()
            initializeGoogleLogin()
            initializeFacebookLogin()
            registerCallbackFacebook()
        }
    }

    /**
     * option is a clicked view id; ids not listed here are ignored.
     */
    override fun onClickListener(option: Int) {
        when (option) {
            R.id.btnLoginMail -> {
                mRouter?.navigateLoginMail()
            }
            R.id.btnLoginGoogle -> {
                mView?.signInGoogle()
            }
            R.id.btnLoginFacebook -> {
                mView?.signInFacebook()
            }
            R.id.btnCreateAccount -> {
                mRouter?.navigateSignUpMail()
            }
            R.id.tvTerms -> {
                mRouter?.goTerms()
            }
            R.id.tvPolicy -> {
                mRouter?.goPolicy()
            }
        }
    }

    override fun showWebView(idp: Idp) {
        // Builds the authorize request for the chosen provider, e.g. shortName "abc" gives
        // "...&idp=abc&redirect_uri=...".
        val url = "${RestClient.toolboxUrl}v2/auth/authorize?client_id=YOUR_CLIENT_ID" +
                "&idp=${idp.shortName}" +
                "&redirect_uri=http://streaming.example" +
                "&country=cl" +
                "&response_type=code"

        // shortName must be non-null here, or the !! throws.
        mView?.showWebView(url, idp.shortName!!)
    }

    override fun sendCode(code: String, idp: String) {
        // The loader shown here is hidden by getToolboxTokenOutput and getToolboxTokenOutputError.
        mView?.showBottomSheetDialogLoader()
        val request = ToolboxTokenRequest(code)
        mInteractor?.postCodeToken(request, idp)
    }

    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>) {
        mInteractor?.getUserDataFromGoogle(completedTask)
    }

    override fun getUserDataFromFacebook(callbackManager: CallbackManager) {
        mInteractor?.getUserDataFromFacebook(callbackManager)
    }

    override fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse) {
        // The login response travels with the profile request so getProfileOutput can join tokens
        // and profile fields.
        mInteractor?.getProfile(responseLoginMail)
    }

    override fun postLoginRRSSOutputError(errorCode: Int, response: Response<AccessTokenResponse>) {
        // requireActivity and requireContext throw once the fragment is detached, so reporting and
        // the snackbar run only while added; the loader is hidden either way.
        if (fragment.isAdded) {
            qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).apply {
                if (errorSentrySend) {
                    mInteractor?.sendSentryError(this, SentryLevel.ERROR)
                }
            }
            mView?.showSnackBar(fragment.requireContext().getString(R.string.snkDefaultApiError))
        }
        mView?.hideBottomSheetDialogLoader()
    }

    override fun postLoginRRSSFailureError() {
        // Uses the imported context, so no isAdded check is needed for this message.
        mView?.showSnackBar(context.getString(R.string.snkDefaultApiFailureError))
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getProfileOutput(
        responseProfile: ProfileResponse, responseLoginMail: AccessTokenResponse
    ) {
        // Combines profile fields with newAccount and tokens from the login response into one
        // stored user.
        val user = User(
            responseProfile.id,
            responseProfile.firstName,
            responseProfile.lastName,
            responseProfile.email,
            responseProfile.gender,
            responseProfile.birthdate,
            responseProfile.profilePicture,
            responseProfile.createdAt,
            responseLoginMail.newAccount,
            responseLoginMail.accessToken,
            responseLoginMail.refreshToken,
        )

        // The user is saved before any follow-up request, so it is stored even if ratings or
        // favorites fail.
        mInteractor?.saveUserDataLocal(user)

        // Without a token, ratings and favorites are skipped and the login finishes at once.
        user.token?.let { token ->
            mInteractor?.getProfileRating(token)
        } ?: mView?.finishLoginRRSS()
    }

    override fun getProfileFailureError() {
        mView?.showSnackBar(context.getString(R.string.snkDefaultApiFailureError))
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>) {
        if (fragment.isAdded) {
            qualifyResponseErrorDefault(responseProfile, errorCode, fragment.requireActivity()).apply {
                if (errorSentrySend) {
                    mInteractor?.sendSentryError(this, SentryLevel.ERROR)
                }
            }
        }
        // Unlike the login error handler, this snackbar is shown even when the fragment is
        // detached.
        mView?.showSnackBar(context.getString(R.string.snkDefaultApiError))
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getUserDataFromFacebookOutput(loginResult: LoginResult?) {
        // A missing Facebook result or token is still sent, as an empty string.
        val request = LoginAccessTokenFacebookRequest(loginResult?.accessToken?.token ?: "")
        mInteractor?.postLoginFacebookAccessToken(request)
    }

    override fun getUserDataFromFacebookCancel() {
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getUserDataFromFacebookError() {
        mView?.showSnackBar(context.getString(R.string.snkFacebookApiError))
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?) {
        // A missing account or ID token is sent as an empty string rather than stopping the login.
        val request = LoginAccessTokenGoogleRequest(account?.idToken ?: "")
        mInteractor?.postLoginGoogleAccessToken(request)
    }

    override fun getUserDataFromGoogleErrorSha1() {
        // The SHA-1 case gets its own message, apart from other Google errors.
        mView?.showSnackBar(context.getString(R.string.snkGoogleApiErrorSha1))
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getUserDataFromGoogleError() {
        mView?.showSnackBar(context.getString(R.string.snkGoogleApiError))
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getProfileRatingOutput(ratingListIdResponse: ProfileRatingResponse, accessToken: String) {
        // Null titles store nothing, but favorites are still requested.
        ratingListIdResponse.titles?.let { mInteractor?.saveRatingIdsDataLocal(it) }
        mInteractor?.getFavorites(accessToken)
    }

    override fun getProfileRatingFailureError(accessToken: String) {
        // A rating failure does not block login; the chain moves on to favorites.
        mInteractor?.getFavorites(accessToken)
    }

    override fun getProfileRatingOutputError(errorCode: Int, response: Response<ProfileRatingResponse>, accessToken: String) {
        // Favorites are requested before the isAdded check, so the chain goes on even when the
        // fragment is detached.
        mInteractor?.getFavorites(accessToken)
        if (fragment.isAdded) {
            qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).apply {
                if (errorSentrySend) {
                    mInteractor?.sendSentryError(this, SentryLevel.ERROR)
                }
            }
        }
    }

    override fun getIDPListOutput(idpListResponse: List<IDPSource>) {
        mView?.hideLoaderToolbox()
        checkIDP(idpListResponse)
    }

    /**
     * Only entries with country code "CL" are used. The toolbox loader is hidden whether or not such
     * an entry exists, and a repeated "CL" entry shows its buttons again.
     */
    private fun checkIDP(idpListResponse: List<IDPSource>) {
        // Example: entries AR and CL, with CL holding VTR, Claro and Other, show the VTR and Claro
        // buttons only; Other and null idp items match no branch.
        for (idpSource in idpListResponse) {
            when (idpSource.countryCode) {
                "CL" -> {
                    mView?.hideLoaderToolbox()
                    for (idp in idpSource.idp) {
                        when (idp?.description) {
                            "VTR" -> mView?.showVTRButton(idp)
                            "Claro" -> mView?.showClaroButton(idp)
                        }
                    }
                }
            }
        }
    }

    override fun getIDPListOutputError(errorCode: Int, response: Response<List<IDPSource>>) {
        // No snackbar here; the provider buttons simply stay hidden.
        mView?.hideLoaderToolbox()

        if (fragment.isAdded) {
            qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).apply {
                if (errorSentrySend) {
                    mInteractor?.sendSentryError(this, SentryLevel.ERROR)
                }
            }
        }
    }

    override fun getToolboxTokenOutput(idpListResponse: ToolboxTokenResponse, idp: Idp) {
        // Only hides the dialog loader.
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getToolboxTokenOutputError(errorCode: Int, response: Response<ToolboxTokenResponse>) {
        if (fragment.isAdded) {
            qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).apply {
                if (errorSentrySend) {
                    mInteractor?.sendSentryError(this, SentryLevel.ERROR)
                }
            }
            mView?.showSnackBar(fragment.requireContext().getString(R.string.snkDefaultApiError))
        }
        mView?.hideBottomSheetDialogLoader()
    }

    override fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse) {
        // Last step of the social login chain; null titles skip saving but still finish.
        favoritesListIdResponse.titles?.let { mInteractor?.saveFavoritesIdsDataLocal(it) }
        mView?.hideBottomSheetDialogLoader()
        mView?.finishLoginRRSS()
    }

    override fun getFavoritesFailureError() {
        // A favorites failure still completes the login, as the user is already saved.
        mView?.hideBottomSheetDialogLoader()
        mView?.finishLoginRRSS()
    }

    override fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>) {
        if (fragment.isAdded) {
            qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).apply {
                if (errorSentrySend) {
                    mInteractor?.sendSentryError(this, SentryLevel.ERROR)
                }
            }
        }

        // Error reporting runs only while attached, but hiding the loader and finishing always
        // happen.
        mView?.hideBottomSheetDialogLoader()
        mView?.finishLoginRRSS()
    }

}
