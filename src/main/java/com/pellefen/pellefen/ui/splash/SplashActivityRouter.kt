/*
 * Leaves the splash for MainActivity, applies a transition, and calls finishAffinity to close this
 * activity and those below it in the task that share its affinity.
 */
package com.pellefen.pellefen.ui.splash

import android.app.Activity
import android.content.Intent
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.utils.transitionActivity

class SplashActivityRouter(private val activity : Activity): SplashActivityContract.Router {

    override fun nextView() {
        val intent = Intent( activity, MainActivity::class.java )
        activity.startActivity(intent)
        activity.transitionActivity( "" )
        activity.finishAffinity()
    }
}
