/*
 * Drives the mail-login screen: it checks input as the user types, sends login and
 * account-confirmation requests through the interactor, and reacts to the interactor's result
 * callbacks. A successful login starts a chain in which each output callback starts the next step:
 * fetch the profile, save the user locally, fetch ratings, then fetch favorites. Rating errors
 * still move on to favorites, and all three favorites outcomes finish the login, so only login and
 * profile failures stop the chain. Each path that ends the chain hides the loader shown when the
 * request began.
 */
package com.pellefen.pellefen.ui.loginMail

import android.app.Activity
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.request.AccountConfirmRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.AccountConfirmResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.isMailValid
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import io.sentry.SentryLevel
import retrofit2.Response

class LoginMailActivityPresenter(private val activity: Activity): LoginMailActivityContract.Presenter,
    LoginMailActivityContract.InteractorOutputs {
    
    private var mInteractor: LoginMailActivityContract.Interactor
    private var mView: LoginMailActivityContract.View
    private var mRouter: LoginMailActivityContract.Router
    
    /**
     * The view is the hosting activity cast to the View contract, so that activity must implement
     * it or construction throws ClassCastException; the interactor gets this presenter as its
     * outputs.
     */
    init {
        this.mInteractor = LoginMailActivityInteractor(this)
        this.mView = this.activity as LoginMailActivityContract.View
        this.mRouter = LoginMailActivityRouter(this.activity)
    }
    
    // LoginMailActivityContract.Presenter
    override fun showInitializeView() {
        mView.showInitializeView()
        mView.validateInputsText()
    }
    
    override fun onClickListener(option: Int) {
        when (option) {
            R.id.btnLoginMailEnter -> {
                // The loader stays visible until one of the output callbacks below hides it.
                mView.showLoader()
                mView.inputData()
            }
            R.id.btnRecoverPassword -> {
                mRouter.navigatePasswordRecovery()
            }
        }
    }
    
    override fun validateMailFocusEnd(etMailLogin: String) {
        if (etMailLogin.isMailValid()) {
            mView.emailValid()
        } else {
            // Differs from validateMailFocus only in which invalid-state method the view gets.
            mView.emailInvalidFocusEnd()
        }
    }
    
    override fun validateMailFocus(etMailLogin: String) {
        if (etMailLogin.isMailValid()) {
            mView.emailValid()
        } else {
            mView.emailInvalidFocus()
        }
    }
    
    override fun validatePasswordFocus(etPasswordLogin: String) {
        // A password needs at least six characters: "12345" (length 5) is invalid and "123456"
        // (length 6) is valid.
        if (etPasswordLogin.length > 5) {
            mView.passwordValid()
        } else {
            mView.passwordInvalidFocus()
        }
    }
    
    override fun postLoginAccessToken(loginAccessTokenRequest: LoginAccessTokenRequest) {
        mInteractor.postLoginAccessToken(loginAccessTokenRequest)
    }
    
    override fun postAccountConfirm(email: String) {
        val accountConfirm = AccountConfirmRequest(email)
        // Any of the three account-confirm callbacks hides this loader.
        mView.showLoader()
        mInteractor.postAccountConfirm(accountConfirm)
    }
    
    // LoginMailActivityContract.InteractorOutputs
    override fun postLoginMailOutput(responseLoginMail: AccessTokenResponse) {
        // Login success does not finish yet; the token response is passed on so getProfileOutput
        // receives it back alongside the profile.
        mInteractor.getProfile(responseLoginMail)
    }
    
    override fun postLoginMailOutputError(
        errorCode: Int,
        response: Response<AccessTokenResponse>,
        email: String
    ) {
        val errorApi = response.qualifyResponseErrorDefault(errorCode, activity)
        // An inactive-account error gets a snackbar with an action tied to the entered email,
        // while other errors get a plain one; with no message dictionary no snackbar is shown.
        if (errorApi.errorType == "INACTIVE_ACCOUNT") {
            errorApi.errorMessageDictionary?.let { mView.showSnackBarAction(it, email) }
        } else {
            errorApi.errorMessageDictionary?.let { mView.showSnackBar(it) }
        }
        mView.hideLoader()
        // Only errors that the qualifier flags for reporting are sent to Sentry.
        if (errorApi.errorSentrySend) {
            mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
        }
    }
    
    override fun postLoginMailFailureError() {
        mView.showSnackBar(activity.resources.getString(R.string.snkDefaultApiFailureError))
        mView.hideLoader()
    }
    
    override fun postAccountConfirmOutput(dataAccountConfirmResponse: AccountConfirmResponse) {
        mView.hideLoader()
        // The forwarded-mail message appears only when the response names a recipient; otherwise
        // the loader just hides.
        if (dataAccountConfirmResponse.sentTo != null) {
            mView.showSnackBar(activity.getString(R.string.snkForwardedMail))
        }
    }
    
    override fun postAccountConfirmFailureError() {
        mView.hideLoader()
        mView.showSnackBar(context.getString(R.string.snkDefaultApiFailureError))
    }
    
    override fun postAccountConfirmOutputError(
        errorCode: Int,
        response: Response<AccountConfirmResponse>
    ) {
        val errorApi = response.qualifyResponseErrorDefault(errorCode, activity)
        if (errorApi.errorSentrySend) {
            mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
        }
        mView.hideLoader()
        // Unlike login errors, the API's own message is ignored here and a generic one is shown.
        mView.showSnackBar(context.getString(R.string.snkDefaultApiError))
    }
    
    override fun getProfileOutput(
        responseProfile: ProfileResponse,
        responseLoginMail: AccessTokenResponse
    ) {
        // Combines profile fields with newAccount and both tokens from the login response into one
        // locally stored user.
        val dataUser = User(
            responseProfile.id, responseProfile.firstName, responseProfile.lastName,
            responseProfile.email, responseProfile.gender, responseProfile.birthdate,
            responseProfile.profilePicture,responseProfile.createdAt,responseLoginMail.newAccount,
            responseLoginMail.accessToken, responseLoginMail.refreshToken
        )
        mInteractor.saveUserDataLocal(dataUser)
        // With a token, the chain goes on to ratings and the loader stays up; with a null token,
        // login finishes at once.
        dataUser.token?.let { mInteractor.getProfileRating(it) } ?: run {
            mRouter.finishLogin()
            mView.hideLoader()
        }
    }
    
    override fun getProfileFailureError() {
        mView.showSnackBar(activity.resources.getString(R.string.snkDefaultApiFailureError))
        mView.hideLoader()
    }
    
    override fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>) {
        val errorApi = responseProfile.qualifyResponseErrorDefault(errorCode, activity)
        errorApi.errorMessageDictionary?.let { mView.showSnackBar(it) }
        if (errorApi.errorSentrySend) {
            mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
        }
        mView.hideLoader()
    }
    
    override fun getProfileRatingOutput(ratingListIdResponse: ProfileRatingResponse, accessToken: String) {
        // Null titles skip the save, but favorites are still fetched.
        ratingListIdResponse.titles?.let { mInteractor.saveRatingIdsDataLocal(it) }
        mInteractor.getFavorites(accessToken)
    }
    
    override fun getProfileRatingFailureError(accessToken: String) {
        mInteractor.getFavorites(accessToken)
    }
    
    override fun getProfileRatingOutputError(
        errorCode: Int,
        response: Response<ProfileRatingResponse>,
        accessToken: String
    ) {
        // Favorites are requested before the error is qualified, so the chain continues whatever
        // the error is.
        mInteractor.getFavorites(accessToken)
        val errorApi = response.qualifyResponseErrorDefault(errorCode, activity)
        if (errorApi.errorSentrySend) {
            mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
        }
    }
    
    override fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse) {
        favoritesListIdResponse.titles?.let { mInteractor.saveFavoritesIdsDataLocal(it) }
        // Login finishes whether or not any favorite IDs were saved.
        mRouter.finishLogin()
        mView.hideLoader()
    }
    
    override fun getFavoritesFailureError() {
        mRouter.finishLogin()
        mView.hideLoader()
    }
    
    override fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>) {
        mRouter.finishLogin()
        val errorApi = response.qualifyResponseErrorDefault(errorCode,activity)
        if (errorApi.errorSentrySend){
            mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
        }
        mView.hideLoader()
    }

}
