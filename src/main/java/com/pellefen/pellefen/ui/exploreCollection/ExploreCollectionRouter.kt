/*
 * Router for this screen: it holds the fragment but declares no navigation.
 */
package com.pellefen.pellefen.ui.exploreCollection

import androidx.fragment.app.Fragment

class ExploreCollectionRouter(private val fragment: Fragment) : ExploreCollectionContract.Router
