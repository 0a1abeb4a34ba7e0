/*
 * Opens the mail-sent confirmation screen with the title and description as extras under fixed
 * keys. It then finishes the recovery activity so that Back does not return to it.
 */
package com.pellefen.pellefen.ui.passwordRecovery

import android.app.Activity
import com.pellefen.pellefen.ui.mailSentSuccessfully.MailSentSuccessfullyActivity
import com.pellefen.pellefen.utils.goToActivity
import com.pellefen.pellefen.utils.transitionActivity

class PasswordRecoveryActivityRouter(private val activity: Activity) : PasswordRecoveryActivityContract.Router {

    override fun navigatePasswordRecoverySuccess(title: String, description: String) {
        activity.goToActivity<MailSentSuccessfullyActivity> {
            this.putExtra("titleMailSent", title)
            this.putExtra("descriptionMailSent", description)
        }
        // Passes an empty direction string, unlike the "left" and "right" values used elsewhere.
        activity.transitionActivity("")
        activity.finish()
    }

}
