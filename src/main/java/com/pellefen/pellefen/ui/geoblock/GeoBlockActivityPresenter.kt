/*
 * Forwards the screen's actions to a router built from the view. The view must also be an
 * Activity, or construction throws ClassCastException.
 */
package com.pellefen.pellefen.ui.geoblock

import android.app.Activity

import com.pellefen.pellefen.utils.RRSS

class GeoBlockActivityPresenter(private val mView: GeoBlockActivityContract.View) : GeoBlockActivityContract.Presenter {

    private val mRouter: GeoBlockActivityContract.Router = GeoBlockActivityRouter(mView as Activity)

    override fun restartApp() {
        mRouter.restartApp()
    }

    override fun goToRRSS(rrss: RRSS) {
        // Any RRSS value besides Instagram and Facebook does nothing.
        when(rrss) {
            RRSS.INSTAGRAM -> mRouter.goToInstagram()
            RRSS.FACEBOOK -> mRouter.goToFacebook()
            else -> {}
        }
    }

}
