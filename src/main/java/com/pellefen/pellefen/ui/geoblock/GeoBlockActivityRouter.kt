package com.pellefen.pellefen.ui.geoblock

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.pellefen.pellefen.ui.splash.SplashActivity
import com.pellefen.pellefen.utils.goToActivity

class GeoBlockActivityRouter(private val activity: Activity) : GeoBlockActivityContract.Router {

    /**
     * Starts the app again from the splash on a fresh task, so the retry repeats the launch checks.
     */
    override fun restartApp() {
        activity.goToActivity<SplashActivity> {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.finish()
    }

    override fun goToInstagram() {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://www.instagram.com/pellefen")
        activity.startActivity(i)
    }

    override fun goToFacebook() {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://www.facebook.com/pellefen")
        activity.startActivity(i)
    }
}
