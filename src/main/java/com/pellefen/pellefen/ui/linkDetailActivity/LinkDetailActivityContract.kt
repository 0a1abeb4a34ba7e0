/*
 * Declares the module's view, router and presenter roles: the activity implements View, and the
 * presenter forwards link parsing back to it and delegates navigation to a Router.
 * InteractorOutputs and Interactor declare no members.
 */
package com.pellefen.pellefen.ui.linkDetailActivity

interface LinkDetailActivityContract {
    interface View{
        fun getInfoAppLink()
    }
    interface Router{
        fun navigateMovieDetailActivity(mediaId: String, parameterType: String)
        fun navigateSeriesDetailActivity(mediaId: String)
        fun navigateExploreMoreActivity(exploreID: String, exploreName: String, exploreType: String)
        fun navigateSplash()
    }
    interface InteractorOutputs
    interface Interactor
    interface Presenter{
        fun getInfoAppLink()
        fun navigateMovieDetailActivity(mediaId: String, parameterType: String)
        fun navigateExploreMoreActivity(exploreID: String, exploreName: String, exploreType: String)
        fun navigateSeriesDetailActivity(mediaId: String, parameterType: String)
        fun navigateSplash()
    }
}
