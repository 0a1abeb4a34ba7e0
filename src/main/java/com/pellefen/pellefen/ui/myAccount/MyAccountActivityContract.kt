/*
 * Declares the interfaces that split the account screen into layers. The view only draws data and
 * toggles a loader, and the presenter receives clicks and drives the interactor. The interactor
 * does storage, network and sign-out work and reports back through the output interface, which the
 * presenter implements, and the router owns navigation away from the screen.
 */
package com.pellefen.pellefen.ui.myAccount

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.DeleteAccountResponse
import com.pellefen.pellefen.realm.User
import io.sentry.SentryLevel
import retrofit2.Response

class MyAccountActivityContract {
    interface View {
        fun showUserData(userData: User?)
        fun showDelete()
        fun showLoader()
        fun hideLoader()
    }

    interface Presenter {
        fun getUserDataLocal()
        fun showDelete()
        fun deleteAccount(accessToken: String, userId: String)
        fun onClickListener(option: Int)
    }

    interface Interactor {
        fun getUserDataLocal()
        fun deleteAccount(accessToken: String, userId: String)
        fun signOutGoogle()
        fun signOutFacebook()
        fun deleteDataLogoutLocal()

        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }

    interface InteractorOutputs {
        fun getUserDataLocalOutput(userData: User?)
        fun deleteAccountOutput(dataResumeByIdResponse: DeleteAccountResponse)
        /**
         * The error path carries the HTTP status code, so the receiver can branch on it.
         */
        fun deleteAccountOutputError(errorCode: Int, response: Response<DeleteAccountResponse>, userId: String)
        fun deleteAccountFailureError()
    }

    interface Router {
        fun finishDelete()
        fun finishLogout()
        fun goPrivacyPolicy()
        fun goTerms()
    }
}
