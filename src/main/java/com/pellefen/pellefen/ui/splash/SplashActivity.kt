/*
 * Runs the splash screen: it waits on an update check, has the presenter load startup data, then
 * fades in the logo before leaving. The update callback starts the presenter's loading, and once
 * loading finishes the presenter calls back into this view's showInitializeView.
 */
package com.pellefen.pellefen.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pellefen.pellefen.databinding.ActivitySplashBinding
import com.pellefen.pellefen.utils.UpdateManager

class SplashActivity : AppCompatActivity(), SplashActivityContract.View {

    /**
     * The binding is inflated lazily on first use, which is the setContentView call in onCreate.
     */
    private val bView by lazy { ActivitySplashBinding.inflate(layoutInflater) }

    private lateinit var mPresenter: SplashActivityContract.Presenter
    private lateinit var updateManager: UpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)

        val activity: Activity = this
        updateManager = UpdateManager(activity, bView.ivPellefenSplash)
        mPresenter = SplashActivityPresenter(activity)
        // The presenter's showInitializeView loads data from the network; it is not the animation
        // method of the same name below.
        updateManager.checkForUpdates { mPresenter.showInitializeView() }
    }

    override fun showInitializeView() {
        // Alpha is reset to 0 so the 300 ms fade always starts from invisible; navigation waits
        // for the fade's end action.
        bView.ivPellefenSplash.alpha = 0f
        bView.ivPellefenSplash.animate()
            .setDuration(300)
            .alpha(1f)
            .withEndAction { mPresenter.nextView() }
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two update request codes are forwarded, so other results are left to the
        // superclass.
        if (requestCode == updateManager.updateImmediateRC || requestCode == updateManager.updateFlexibleRC) {
            updateManager.onResult(requestCode, resultCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled ViewPropertyAnimator skips its end action, so a destroyed splash never
        // triggers nextView.
        bView.ivPellefenSplash.animate().cancel()
    }
}
