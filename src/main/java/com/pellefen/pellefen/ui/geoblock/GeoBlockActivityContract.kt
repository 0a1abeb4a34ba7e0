/*
 * Groups this screen's interfaces. The view declares nothing, and the presenter's restart and
 * social choices map to router methods.
 */
package com.pellefen.pellefen.ui.geoblock

import com.pellefen.pellefen.utils.RRSS

interface GeoBlockActivityContract {

    interface View {

    }

    interface Presenter {
        fun restartApp()
        fun goToRRSS(rrss:RRSS)

    }

    interface Router {
        fun restartApp()
        fun goToInstagram()
        fun goToFacebook()

    }

}
