/*
 * Turns account-screen outcomes into navigation. Logout and account deletion both restart
 * MainActivity as a fresh task, then finish this activity; deletion also adds a boolean extra. The
 * terms and privacy actions hand fixed web addresses to whichever app handles ACTION_VIEW.
 */
package com.pellefen.pellefen.ui.myAccount

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.utils.goToActivity
import com.pellefen.pellefen.utils.transitionActivity

class MyAccountActivityRouter(private val activity: Activity) : MyAccountActivityContract.Router{

    override fun finishLogout() {
        activity.goToActivity<MainActivity> {
            // NEW_TASK combined with CLEAR_TASK removes the existing back stack, so Back cannot
            // return to screens opened before logout.
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.transitionActivity("left")
        activity.finish()
    }

    override fun finishDelete() {
        activity.goToActivity<MainActivity> {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The key string must match the one MainActivity reads, or the flag is silently
            // ignored.
            this.putExtra("deletedUserMessage", true)
        }
        activity.transitionActivity("left")
        activity.finish()
    }

    override fun goTerms() {
        val url = "https://resources.example/docs/terminos-y-condiciones-de-uso.html"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        activity.startActivity(i)
    }

    override fun goPrivacyPolicy() {
        val url = "https://resources.example/docs/politica-de-privacidad.html"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        activity.startActivity(i)
    }
}
