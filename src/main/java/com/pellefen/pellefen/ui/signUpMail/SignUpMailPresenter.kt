/*
 * Drives the email sign-up screen and the Google and Facebook sign-in that share it. Clicks and
 * field checks come in from the view, network work goes to the interactor, and results come back
 * through the InteractorOutputs callbacks, which then call the view or the router. Registration is
 * a single request. On success it shows a confirmation screen. Social sign-in is a chain: provider
 * token, then access token post, then profile fetch and local save, then ratings, then favorites,
 * then finishLogin. The loader is shown when a request chain starts and hidden in each callback
 * that ends it. Rating and favorites errors never stop a login.
 */
package com.pellefen.pellefen.ui.signUpMail

import android.app.Activity
import android.util.Log
import android.view.View

import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.request.RegisterRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.RegisterResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.hideKeyboard
import com.pellefen.pellefen.utils.isMailValid
import com.pellefen.pellefen.utils.isPasswordValid
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault

import io.sentry.SentryLevel

import retrofit2.Response

class SignUpMailPresenter(private val activity: Activity) : SignUpMailContract.Presenter,
    SignUpMailContract.InteractorOutputs {
    /**
     * The view is the activity itself cast to the contract, so the activity passed in must
     * implement SignUpMailContract.View or construction throws ClassCastException.
     */
    private var mView: SignUpMailContract.View = activity as SignUpMailContract.View
    private var mRouter: SignUpMailContract.Router = SignUpMailRouter(activity)
    /**
     * The interactor is given this presenter as its output, which is how every *Output and *Error
     * callback below gets back here.
     */
    private var mInteractor: SignUpMailContract.Interactor = SignUpMailInteractor(this)

    /**
     * Facebook login is initialized before its callback is registered, and the view is told to
     * start validating the input fields.
     */
    override fun showInitializeView() {
        mView.showInitializeView()
        mView.validateInputsText()
        mView.initializeFacebookLogin()
        mView.registerCallbackFacebook()
    }

    override fun onClickListener(option: View) {
        when (option.id) {
            R.id.tvPolicy -> {
                mRouter.goPolicy()
            }
            R.id.tvTerms -> {
                mRouter.goTerms()
            }
            // The request is built from the field text at click time, with no check of the
            // field-valid flags here. One of postRegisterOutput, postRegisterOutputError or
            // postRegisterFailureError hides the loader again.
            R.id.btnSignUpMailEnter -> {
                mView.showLoader()
                mInteractor.postRegister(
                    RegisterRequest(
                        activity.findViewById<TextInputEditText>(R.id.etSignUpMailName).text.toString(),
                        "",
                        null,
                        activity.findViewById<TextInputEditText>(R.id.etSignUpMailEmail).text.toString(),
                        activity.findViewById<TextInputEditText>(R.id.etSignUpMailPassword).text.toString(),
                        4,
                        null
                    )
                )
            }
            R.id.btnSignUpFacebook -> {
                mView.signInFacebook()
            }
            R.id.btnSignUpGoogle -> {
                mView.signInGoogle()
            }
            R.id.containerContentSignUpMail -> {
                option.hideKeyboard()
            }
        }
    }

    override fun validateMailFocus(etSignUpMailEmail: String) {
        if (etSignUpMailEmail.isMailValid()) {
            mView.emailValid(true)
        } else {
            mView.emailValid(false)
        }
    }

    /**
     * Reports the name valid when it has at least three characters, so "Al" gives false and "Ana"
     * gives true. Despite its name, the parameter holds the name field's text.
     */
    override fun validateNameFocus(etSignUpMailEmail: String) {
        mView.nameValid(etSignUpMailEmail.length >= 3)
    }

    override fun validatePasswordFocus(etSignUpMailEmail: String) {
        mView.passwordValid(etSignUpMailEmail.isPasswordValid())
    }

    /**
     * The email is read again from the field when the response arrives, not from the request, so
     * it is whatever the field holds at that moment. It is inserted into the description with
     * String.format. The response body itself is not used.
     */
    override fun postRegisterOutput(dataRegisterResponse: RegisterResponse) {
        val email = activity.findViewById<TextInputEditText>(R.id.etSignUpMailEmail).text.toString()
        mRouter.navigateSingUpMailSuccess(
            activity.resources.getString(R.string.lbSignUpSuccessTitle),
            String.format(
                activity.resources.getString(R.string.lbSignUpSuccessDescription),
                email
            )
        )
        mView.hideLoader()
    }

    /**
     * The snackbar appears only when the qualified error carries a dictionary message. It is
     * reported to Sentry only when errorSentrySend is set.
     */
    override fun postRegisterOutputError(errorCode: Int, response: Response<RegisterResponse>) {
        val apiError = response.qualifyResponseErrorDefault(
            context = activity,
            errorCode = errorCode
        )
        apiError.errorMessageDictionary?.let { mView.showSnackBar(it) }
        mView.hideLoader()
        if (apiError.errorSentrySend)
            mInteractor.sendSentryError(
                error = apiError,
                level = SentryLevel.ERROR
            )
    }

    override fun postRegisterFailureError() {
        mView.showSnackBar(
            activity.resources.getString(R.string.snkDefaultApiFailureError)
        )
        mView.hideLoader()
    }

    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>) {
        mInteractor.getUserDataFromGoogle(completedTask)
    }

    /**
     * A null account still gets posted, with an empty idToken. The loader starts here, so the
     * error path below has no loader to hide.
     */
    override fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?) {
        mView.showLoader()
        Log.e("google account", account.toString())
        mInteractor.postLoginGoogleAccessToken(
            LoginAccessTokenGoogleRequest(
                idToken = account?.idToken ?: ""
            )
        )
    }

    /**
     * Nothing to hide here, because showLoader only runs once the account has been obtained.
     */
    override fun getUserDataFromGoogleError() {
        mView.showSnackBar(
            context.getString(R.string.snkGoogleApiError)
        )
    }

    override fun getUserDataFromFacebook(callbackManager: CallbackManager) {
        mInteractor.getUserDataFromFacebook(callbackManager)
    }

    /**
     * A null result or missing token posts an empty access token rather than stopping. The loader
     * is shown from this point on.
     */
    override fun getUserDataFromFacebookOutput(loginResult: LoginResult?) {
        mView.showLoader()
        mInteractor.postLoginFacebookAccessToken(
            LoginAccessTokenFacebookRequest(
                accessToken = loginResult?.accessToken?.token ?: ""
            )
        )
    }

    override fun getUserDataFromFacebookError() {
        mView.showSnackBar(
            context.getString(R.string.snkFacebookApiError)
        )
    }

    /**
     * On success the loader stays up and the whole token response is passed on, because
     * getProfileOutput needs its tokens and newAccount flag.
     */
    override fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse) {
        mInteractor.getProfile(responseLoginMail)
    }

    /**
     * Unlike registration errors, the server's message is never shown. The user always gets the
     * generic API error snackbar.
     */
    override fun postLoginRRSSOutputError(
        errorCode: Int,
        response: Response<AccessTokenResponse>
    ) {
        val apiError = response.qualifyResponseErrorDefault(
            context = activity,
            errorCode = errorCode
        )
        if (apiError.errorSentrySend)
            mInteractor.sendSentryError(
                error = apiError,
                level = SentryLevel.ERROR
            )
        mView.showSnackBar(
            context.getString(R.string.snkDefaultApiError)
        )
        mView.hideLoader()
    }

    override fun postLoginRRSSFailureError() {
        mView.showSnackBar(
            context.getString(R.string.snkDefaultApiFailureError)
        )
        mView.hideLoader()
    }

    /**
     * Merges the profile fields with the tokens and newAccount flag from the login response into
     * one User. It is saved locally before any rating or favorites request.
     */
    override fun getProfileOutput(
        responseProfile: ProfileResponse,
        responseLoginMail: AccessTokenResponse
    ) {
        val user = User(
            id = responseProfile.id,
            firstName = responseProfile.firstName,
            lastName = responseProfile.lastName,
            email = responseProfile.email,
            gender = responseProfile.gender,
            birthdate = responseProfile.birthdate,
            profilePicture = responseProfile.profilePicture,
            createdAt = responseProfile.createdAt,
            newAccount = responseLoginMail.newAccount,
            token = responseLoginMail.accessToken,
            refreshToken = responseLoginMail.refreshToken
        )
        mInteractor.saveUserDataLocal(user)
        // Without a token there is no rating/favorites sync, so the login ends here
        user.token?.let { mInteractor.getProfileRating(accessToken = it) } ?: run {
            mRouter.finishLogin()
            mView.hideLoader()
        }
    }

    override fun getProfileFailureError() {
        mView.showSnackBar(
            context.getString(R.string.snkDefaultApiFailureError)
        )
        mView.hideLoader()
    }

    override fun getProfileOutputError(
        errorCode: Int,
        responseProfile: Response<ProfileResponse>
    ) {
        val apiError = responseProfile.qualifyResponseErrorDefault(
            context = activity,
            errorCode = errorCode
        )
        if (apiError.errorSentrySend)
            mInteractor.sendSentryError(
                error = apiError,
                level = SentryLevel.ERROR
            )
        mView.showSnackBar(
            context.getString(R.string.snkDefaultApiError)
        )
        mView.hideLoader()
    }

    /**
     * Null titles skip the local save. The favorites fetch runs either way with the same token.
     */
    override fun getProfileRatingOutput(
        ratingListIdResponse: ProfileRatingResponse,
        accessToken: String
    ) {
        ratingListIdResponse.titles?.let { mInteractor.saveRatingIdsDataLocal(ratingTitles = it) }
        mInteractor.getFavorites(accessToken = accessToken)
    }

    /**
     * A network failure on ratings still moves on to favorites, so the login is not blocked.
     */
    override fun getProfileRatingFailureError(accessToken: String) {
        mInteractor.getFavorites(accessToken = accessToken)
    }

    override fun getProfileRatingOutputError(
        errorCode: Int,
        response: Response<ProfileRatingResponse>,
        accessToken: String
    ) {
        // Favorites are requested before the error is qualified or reported, so the chain
        // continues whatever the Sentry flag says.
        mInteractor.getFavorites(accessToken = accessToken)

        val apiError = response.qualifyResponseErrorDefault(
            context = activity,
            errorCode = errorCode
        )
        if (apiError.errorSentrySend)
            mInteractor.sendSentryError(
                error = apiError,
                level = SentryLevel.ERROR
            )
    }

    /**
     * This is the last step of a successful chain. Null titles skip the save, but the login still
     * finishes.
     */
    override fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse) {
        favoritesListIdResponse.titles?.let { mInteractor.saveFavoritesIdsDataLocal(it) }
        mRouter.finishLogin()
        mView.hideLoader()
    }

    override fun getFavoritesFailureError() {
        mRouter.finishLogin()
        mView.hideLoader()
    }

    /**
     * The login finishes even when favorites fail. The error is only reported to Sentry if
     * flagged, and the user sees no snackbar.
     */
    override fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>) {
        mRouter.finishLogin()
        val apiError = response.qualifyResponseErrorDefault(
            context = activity,
            errorCode = errorCode
        )
        if (apiError.errorSentrySend)
            mInteractor.sendSentryError(
                error = apiError,
                level = SentryLevel.ERROR
            )
        mView.hideLoader()
    }
}
