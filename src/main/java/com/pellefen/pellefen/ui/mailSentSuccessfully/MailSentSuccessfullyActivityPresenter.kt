/*
 * Reads the screen's title and description from the hosting activity's intent extras, passes them
 * to the view, and routes button clicks by view id.
 */
package com.pellefen.pellefen.ui.mailSentSuccessfully

import android.app.Activity
import com.pellefen.pellefen.R

class MailSentSuccessfullyActivityPresenter(
    private val activity: Activity
) : MailSentSuccessfullyActivityContract.Presenter,
    MailSentSuccessfullyActivityContract.InteractorOutputs {

    private var mInteractor: MailSentSuccessfullyActivityContract.Interactor = MailSentSuccessfullyActivityInteractor(this)
    /**
     * This cast throws if the activity does not implement the View contract.
     */
    private var mView: MailSentSuccessfullyActivityContract.View = activity as MailSentSuccessfullyActivityContract.View
    private var mRouter: MailSentSuccessfullyActivityContract.Router = MailSentSuccessfullyActivityRouter(activity)

    override fun showInitializeView() {
        val extras = activity.intent.extras
        // A missing extras bundle or a missing key gives an empty string rather than null.
        val title: String = extras?.getString("titleMailSent") ?: ""
        val description: String = extras?.getString("descriptionMailSent") ?: ""

        mView.showInitializeView(title, description)
    }

    override fun onClickListener(option: Int) {
        when (option) {
            R.id.btnSignUpSuccess -> mRouter.finishSignUpSuccess()
        }
    }
}
