/*
 * Handles navigation for the favorites screen. Email login and sign-up are started for a result
 * from the fragment, so their results return to it under LOGIN_MAIL and SIGN_UP_MAIL. Going home
 * switches the activity's bottom navigation tab, and the player is opened with a new intent that
 * copies four string extras from the watch intent.
 */
package com.pellefen.pellefen.ui.videoLibrary

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.loginMail.LoginMailActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.search.FavoritesFragmentContract
import com.pellefen.pellefen.ui.signUpMail.SignUpMailActivity
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.transitionActivity

class FavoritesFragmentRouter(private val fragment: Fragment) : FavoritesFragmentContract.Router {

    override fun navigateLoginMail() {
        val intent = Intent(fragment.activity, LoginMailActivity::class.java)
        fragment.startActivityForResult(intent, RequestCode.LOGIN_MAIL)
    }

    override fun navigateSignUpMail() {
        val intent = Intent(fragment.activity, SignUpMailActivity::class.java)
        fragment.startActivityForResult(intent, RequestCode.SIGN_UP_MAIL)
    }

    /**
     * Does nothing if the activity has no view with the navigation id. Setting selectedItemId
     * selects the discovery tab as if it had been tapped.
     */
    override fun navigateTabHome(requireActivity: FragmentActivity) {
        val bottomNavigation: BottomNavigationView? = requireActivity.findViewById(R.id.navigation)
        if (bottomNavigation != null) {
            bottomNavigation.selectedItemId = R.id.navigationDiscovery
        }

    }

    /**
     * Does nothing while the fragment has no activity. Missing keys are copied as null extras, and
     * an intent without extras throws at the first !!. App.intentWatch is cleared before the
     * player starts.
     */
    override fun navigateToPlayer(intentWatch: Intent) {
        fragment.activity?.let {
            val intent = Intent(it, PlayerActivity::class.java)
            intent.putExtra("videoId", intentWatch.extras!!.getString("videoId"))
            intent.putExtra("videoType", intentWatch.extras!!.getString("videoType"))
            intent.putExtra("videoMedia", intentWatch.extras!!.getString("videoMedia"))
            intent.putExtra("custom_6", intentWatch.extras!!.getString("custom_6"))
            App.intentWatch = null
            it.startActivity(intent)
            it.transitionActivity("")
        }
    }
}
