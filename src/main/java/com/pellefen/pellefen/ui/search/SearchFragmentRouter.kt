/*
 * Turns the presenter's navigation requests into activity starts or a bottom-navigation tab
 * change. Explore receives the item's id, name and type as extras. Login and sign-up are started
 * for a result from the fragment, so their results come back to it under their RequestCode values.
 */
package com.pellefen.pellefen.ui.search

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.BrowseGenreCollectionId
import com.pellefen.pellefen.ui.exploreMoreActivity.ExploreMoreActivity
import com.pellefen.pellefen.ui.loginMail.LoginMailActivity
import com.pellefen.pellefen.ui.signUpMail.SignUpMailActivity
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.transitionActivity

class SearchFragmentRouter (private val fragment: Fragment) : SearchFragmentContract.Router {

    override fun navigateExploreMore(itemBrowseGenreCollectionId: BrowseGenreCollectionId) {
        // Does nothing when the fragment has no activity.
        fragment.activity?.let { activity ->
            Intent(activity, ExploreMoreActivity::class.java).also {
                it.putExtra("exploreId", itemBrowseGenreCollectionId.id)
                it.putExtra("exploreName", itemBrowseGenreCollectionId.name)
                it.putExtra("exploreType", itemBrowseGenreCollectionId.type)
                activity.startActivity(it)
                activity.transitionActivity("")
            }
        }
    }

    override fun navigateLoginMail() {
        val intent = Intent(fragment.activity, LoginMailActivity::class.java)
        // Starting from the fragment instead of the activity sends the result to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, RequestCode.LOGIN_MAIL)
    }

    override fun navigateSignUpMail() {
        val intent = Intent(fragment.activity, SignUpMailActivity::class.java)
        fragment.startActivityForResult(intent, RequestCode.SIGN_UP_MAIL)
    }

    override fun navigateTabHome(requireActivity: FragmentActivity) {
        // If no navigation view with this id is found, nothing changes. Otherwise, setting
        // selectedItemId selects the tab as if it had been tapped.
        requireActivity.findViewById<BottomNavigationView>(R.id.navigation)?.selectedItemId = R.id.navigationDiscovery
    }

}
