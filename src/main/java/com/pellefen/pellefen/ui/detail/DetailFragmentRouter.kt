/*
 * Implements the detail router role without methods and keeps the fragment it is given.
 */
package com.pellefen.pellefen.ui.detail

import androidx.fragment.app.Fragment

class DetailFragmentRouter(private val fragment: Fragment) : DetailFragmentContract.Router {

}
