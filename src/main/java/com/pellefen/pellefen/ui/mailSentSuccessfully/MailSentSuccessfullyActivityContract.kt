/*
 * Declares the View, Presenter, Interactor, Router and InteractorOutputs roles the screen's
 * classes implement; Interactor and InteractorOutputs declare no members.
 */
package com.pellefen.pellefen.ui.mailSentSuccessfully

interface MailSentSuccessfullyActivityContract {
    interface View {
        fun showInitializeView(title: String, description: String)
    }

    interface Presenter {
        fun showInitializeView()
        fun onClickListener(option: Int)
    }

    interface Interactor {
    }

    interface Router {
        fun finishSignUpSuccess()
    }

    interface InteractorOutputs {
    }
}
