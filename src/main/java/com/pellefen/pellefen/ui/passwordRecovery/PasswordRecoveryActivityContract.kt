/*
 * Declares the roles of the password-recovery screen. The activity implements View, the presenter
 * implements both Presenter and InteractorOutputs, the interactor makes the network call, and the
 * router opens the success screen. Control runs from View to Presenter to Interactor, then back
 * through InteractorOutputs to either View or Router.
 */
package com.pellefen.pellefen.ui.passwordRecovery

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.request.PasswordForgotRequest
import com.pellefen.pellefen.network.response.PasswordForgotResponse
import io.sentry.SentryLevel
import retrofit2.Response

interface PasswordRecoveryActivityContract {

    interface View {
        fun showInitializeView()
        fun validateInputsText()
        fun emailValid()
        fun emailInvalidFocus()
        fun showSnackBar(message: String)
        fun showLoader()
        fun hideLoader()
    }
    interface Presenter {
        fun showInitializeView()
        fun onClickListener(option: Int)
        fun validateMailFocus(etMailPassRecover: String)
    }

    interface InteractorOutputs{
        fun postPassForgotFailureError()
        /**
         * Takes the HTTP code and the raw Response, so the presenter can classify the error body
         * itself.
         */
        fun postPassForgotOutputError(errorCode: Int, responsePasswordForgot: Response<PasswordForgotResponse>)
        fun postPassForgotOutput(responsePasswordForgot: PasswordForgotResponse, mail: String)
    }

    interface Interactor{
        fun postPasswordForgot(passwordForgotRequest: PasswordForgotRequest)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }

    interface Router{
        fun navigatePasswordRecoverySuccess(title: String, description: String)
    }

}
