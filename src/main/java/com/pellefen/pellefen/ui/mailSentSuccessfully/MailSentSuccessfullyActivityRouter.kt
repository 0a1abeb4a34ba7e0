/*
 * Handles navigation for the screen by finishing the activity it was given, which closes it.
 */
package com.pellefen.pellefen.ui.mailSentSuccessfully

import android.app.Activity

class MailSentSuccessfullyActivityRouter(private val activity: Activity) :
    MailSentSuccessfullyActivityContract.Router {
    override fun finishSignUpSuccess() {
        activity.finish()
    }
}
