/*
 * Starts the next screens from the link activity through the goToActivity and transitionActivity
 * helpers. Every method starts SplashActivity first. The media routes then open MainActivity or
 * ExploreMoreActivity with the ids as extras and finish the link activity.
 */
package com.pellefen.pellefen.ui.linkDetailActivity

import android.app.Activity
import android.content.Intent
import com.pellefen.pellefen.ui.exploreMoreActivity.ExploreMoreActivity
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.splash.SplashActivity
import com.pellefen.pellefen.utils.goToActivity
import com.pellefen.pellefen.utils.transitionActivity

class LinkDetailActivityRouter(private val activity: Activity) : LinkDetailActivityContract.Router {
    override fun navigateMovieDetailActivity(mediaId: String, parameterType: String) {
        activity.run {
            goToActivity<SplashActivity>()
            transitionActivity(this, "")
            goToActivity<MainActivity> {
                putExtra("mediaId", mediaId)
                // The assignment replaces any flags set earlier. With SINGLE_TOP, a MainActivity
                // already on top receives this intent instead of a new instance being created.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                if(parameterType != ""){
                    putExtra("mediaType",parameterType)
                }
            }
            transitionActivity(this, "fade")
        }
        activity.finish()
    }

    override fun navigateSeriesDetailActivity(mediaId: String) {
        activity.run {
            goToActivity<SplashActivity>()
            transitionActivity(this, "")
            goToActivity<MainActivity> {
                putExtra("mediaId", mediaId)
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            transitionActivity(this, "fade")
        }
        activity.finish()
    }

    override fun navigateExploreMoreActivity(exploreID: String, exploreName: String, exploreType: String) {
        activity.run {
            goToActivity<SplashActivity>()
            transitionActivity(this, "")
            // Finishes this activity and those below it in the task that share its affinity,
            // before ExploreMoreActivity is started.
            finishAffinity()
            goToActivity<ExploreMoreActivity> {
                putExtra("exploreId", exploreID)
                putExtra("exploreName", exploreName)
                putExtra("exploreType", exploreType)
                // If an ExploreMoreActivity is already in the task, the activities above it are
                // closed.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            transitionActivity(this, "fade")
        }
        activity.finish()
    }

    override fun navigateSplash() {
        activity.run {
            goToActivity<SplashActivity>()
            transitionActivity(this, "")
            // Finishes this activity and every activity below it in the task with the same
            // affinity, so pressing back does not return to the link screen.
            finishAffinity()
        }
    }
}
