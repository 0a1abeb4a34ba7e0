/*
 * Ends the login flow or opens password recovery. Finishing returns RESULT_OK with a flag for the
 * caller, marks the app-wide discovery reload flag, then removes the task.
 */
package com.pellefen.pellefen.ui.loginMail

import android.app.Activity
import android.content.Intent
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.passwordRecovery.PasswordRecoveryActivity
import com.pellefen.pellefen.utils.goToActivity
import com.pellefen.pellefen.utils.transitionActivity

class LoginMailActivityRouter(private val activity: Activity): LoginMailActivityContract.Router {

    override fun finishLogin() {
        val replyIntent = Intent()
        // The caller reads this extra from the result intent; the result must be set before the
        // activity finishes.
        replyIntent.putExtra("hideBottomSheetLogin", true)
        activity.setResult(Activity.RESULT_OK,replyIntent)
        App.isReloadDiscovery = true
        activity.finishAndRemoveTask()
    }

    override fun navigatePasswordRecovery() {
        activity.goToActivity<PasswordRecoveryActivity>()
        activity.transitionActivity("left")
    }

}
