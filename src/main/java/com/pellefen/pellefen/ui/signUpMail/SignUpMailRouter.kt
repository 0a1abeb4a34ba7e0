/*
 * Turns the presenter's navigation requests into Android intents. It can open the confirmation
 * screen with title and description extras, return an OK result that closes the sign-in task, or
 * open the terms or privacy page in an external viewer.
 */
package com.pellefen.pellefen.ui.signUpMail

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.pellefen.pellefen.ui.mailSentSuccessfully.MailSentSuccessfullyActivity
import com.pellefen.pellefen.utils.transitionActivity

class SignUpMailRouter(private val activity: Activity) : SignUpMailContract.Router  {
    /**
     * The sign-up activity is finished after starting the confirmation screen, so pressing back
     * does not return to the form.
     */
    override fun navigateSingUpMailSuccess(title: String, description: String) {
        activity.apply {
            startActivity(
                Intent(this, MailSentSuccessfullyActivity::class.java).apply {
                    putExtra("titleMailSent", title)
                    putExtra("descriptionMailSent", description)
                }
            )
            transitionActivity(this, "")
            finish()
        }
    }

    override fun finishLogin() {
        activity.apply {
            // The caller gets RESULT_OK with hideBottomSheetLogin set to true. finishAndRemoveTask
            // then closes the activity and removes its task.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("hideBottomSheetLogin", true)
            })
            finishAndRemoveTask()
        }
    }

    /**
     * Uses a plain ACTION_VIEW intent. startActivity throws ActivityNotFoundException if no
     * installed app can open the link.
     */
    override fun goTerms() {
        val openTerms = Intent(Intent.ACTION_VIEW)
        openTerms.data = Uri.parse("https://docs.example/terms-of-use.html")
        activity.startActivity(openTerms)
    }

    override fun goPolicy() {
        val openPolicies = Intent(Intent.ACTION_VIEW)
        openPolicies.data = Uri.parse("https://docs.example/privacy-policy.html")
        activity.startActivity(openPolicies)
    }
}
