/*
 * Coordinates the password-recovery screen. It takes clicks and email text from the view, starts
 * the request through the interactor, and turns each interactor callback into view updates or
 * navigation. It casts the given activity to View, so it must be built from an activity that
 * implements that contract. It reads the email straight from the layout by id. Each of the three
 * callbacks ends by hiding the loader shown on the send click.
 */
package com.pellefen.pellefen.ui.passwordRecovery

import android.app.Activity
import com.google.android.material.textfield.TextInputEditText
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.request.PasswordForgotRequest
import com.pellefen.pellefen.network.response.PasswordForgotResponse
import com.pellefen.pellefen.utils.isMailValid
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import io.sentry.SentryLevel
import retrofit2.Response

class PasswordRecoveryActivityPresenter(private val activity: Activity) : PasswordRecoveryActivityContract.Presenter, PasswordRecoveryActivityContract.InteractorOutputs {

    private var mInteractor: PasswordRecoveryActivityContract.Interactor
    private var mView: PasswordRecoveryActivityContract.View
    private var mRouter: PasswordRecoveryActivityContract.Router

    init {
        mInteractor = PasswordRecoveryActivityInteractor(this)
        // Throws ClassCastException if the activity does not implement View.
        mView = activity as PasswordRecoveryActivityContract.View
        mRouter = PasswordRecoveryActivityRouter(activity)
    }

    override fun showInitializeView() {
        mView.showInitializeView()
        mView.validateInputsText()
    }

    override fun onClickListener(option: Int) {
        when (option) {
            R.id.btnPasswordRecoverySend -> {
                mView.showLoader()

                // Reads the field by id at click time. The address sent is whatever the field
                // holds at that moment, not the value last validated.
                val email = activity.findViewById<TextInputEditText>(R.id.etPasswordRecoveryMail).text.toString()
                val request = PasswordForgotRequest(email)

                mInteractor.postPasswordForgot(request)
            }
            else -> {
            }
        }
    }

    override fun validateMailFocus(etMailPassRecover: String) {
        if (etMailPassRecover.isMailValid()) mView.emailValid()
        else mView.emailInvalidFocus()
    }

    override fun postPassForgotFailureError() {
        mView.showSnackBar(activity.resources.getString(R.string.snkDefaultApiFailureError))
        mView.hideLoader()
    }

    override fun postPassForgotOutputError(errorCode: Int, responsePasswordForgot: Response<PasswordForgotResponse>) {
        // The code and response are turned into an ErrorApi. A null message means no snackbar, and
        // errorSentrySend alone decides whether the error is reported.
        val errorApi = responsePasswordForgot.qualifyResponseErrorDefault(errorCode, activity)

        errorApi.errorMessageDictionary?.let { mView.showSnackBar(it) }
        if (errorApi.errorSentrySend) mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
        mView.hideLoader()
    }

    override fun postPassForgotOutput(responsePasswordForgot: PasswordForgotResponse, mail: String) {
        val title = activity.resources.getString(R.string.lbPassRecoverySuccessTitle)

        val description = activity.resources.getString(R.string.lbPassRecoverySuccessDescription)
        val descriptionFormat = String.format(description, mail)


        mRouter.navigatePasswordRecoverySuccess(title, descriptionFormat)
        // Runs after the router has called finish; the activity is finishing but its views still
        // exist.
        mView.hideLoader()
    }

}
