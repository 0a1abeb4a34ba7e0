/*
 * Stores the given activity and defines no methods of its own.
 */
package com.pellefen.pellefen.ui.exploreMoreActivity

import android.app.Activity

class ExploreMoreRouter(private val activity: Activity): ExploreMoreContract.Router {
}
