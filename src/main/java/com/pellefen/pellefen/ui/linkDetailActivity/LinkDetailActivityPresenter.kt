/*
 * Connects the link activity to its router. getInfoAppLink calls straight back into the view. Each
 * navigate method stores its arguments in the shared deepLinkType, deepLinkId and deepLinkName
 * values, then routes to the splash screen, so the destination travels only through those values.
 */
package com.pellefen.pellefen.ui.linkDetailActivity

import android.app.Activity
import com.pellefen.pellefen.ui.deepLinkId
import com.pellefen.pellefen.ui.deepLinkName
import com.pellefen.pellefen.ui.deepLinkType

class LinkDetailActivityPresenter(private val activity: Activity) :
    LinkDetailActivityContract.Presenter, LinkDetailActivityContract.InteractorOutputs {


    /**
     * Throws ClassCastException at construction unless the given activity implements the View
     * contract.
     */
    private var mView: LinkDetailActivityContract.View =activity as LinkDetailActivityContract.View
    private var mRouter: LinkDetailActivityContract.Router = LinkDetailActivityRouter(activity)

    override fun getInfoAppLink() {
        mView.getInfoAppLink()
    }


    override fun navigateMovieDetailActivity(mediaId: String, parameterType: String) {
        deepLinkType = parameterType
        deepLinkId = mediaId
        deepLinkName = parameterType
        navigateSplash()
    }

    override fun navigateSeriesDetailActivity(mediaId: String, parameterType: String) {
        deepLinkType = parameterType
        deepLinkId = mediaId
        deepLinkName = parameterType
        navigateSplash()
    }

    override fun navigateExploreMoreActivity(exploreID: String, exploreName: String, exploreType: String) {
        deepLinkType = exploreType
        deepLinkId = exploreID
        deepLinkName = exploreName
        navigateSplash()
    }

    override fun navigateSplash() {
        mRouter.navigateSplash()
    }
}
