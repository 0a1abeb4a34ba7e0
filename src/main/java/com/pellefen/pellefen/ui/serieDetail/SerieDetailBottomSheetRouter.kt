/*
 * Opens the screens reachable from the series detail bottom sheet: the player, the login sheet,
 * email sign-up and checkout. Media and Monetization objects are turned into JSON strings with
 * Gson and passed as intent extras. Routes that need the host activity do nothing while the
 * fragment is detached. Checkout depends on App.isUserLoggedIn(): logged-in users go straight to
 * CheckoutActivity, and everyone else is passed to a DiscoveryFragment found in the activity's
 * fragment manager.
 */
package com.pellefen.pellefen.ui.serieDetail

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.discovery.DiscoveryFragment
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.payment.CheckoutActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.signUpMail.SignUpMailActivity
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.transitionActivity

class SerieDetailBottomSheetRouter(private val fragment: Fragment): SerieDetailBottomSheetContract.Router {
    override fun navigateJwPlayer(custom_6: String, mediaId: String, videoType: String, movieCollectionSelected: Media){
        fragment.activity?.let { nonNullActivity ->
            val intent = Intent(nonNullActivity, PlayerActivity::class.java)
            // The player reads this JSON back from the "videoMedia" extra, next to the plain id
            // and type strings.
            val videoMediaJson: String = Gson().toJson(movieCollectionSelected)
            intent.putExtra("videoId", mediaId)
            intent.putExtra("videoType", videoType)
            intent.putExtra("videoMedia", videoMediaJson)
            intent.putExtra("custom_6", custom_6)
            nonNullActivity.startActivity(intent)
            nonNullActivity.transitionActivity("")
        }
    }

    override fun showLogin() {
        if (fragment.isAdded) {
            val bottomSheet = LoginBottomSheetFragment()
            val args = Bundle()
            args.putString("navBarSelected","first")
            bottomSheet.arguments = args
            bottomSheet.retainInstance = true
            // The target fragment and request code let the login result come back to this fragment
            // under RequestCode.LOGIN_BOTTOM_SHEET.
            bottomSheet.setTargetFragment(fragment, RequestCode.LOGIN_BOTTOM_SHEET)
            bottomSheet.show(fragment.requireActivity().supportFragmentManager, BOTTOM_SHEET_FEED)
        }
    }

    override fun navigateSignUpMail() {
        val intent = Intent(fragment.activity, SignUpMailActivity::class.java)
        // Starting from the fragment rather than the activity sends the SIGN_UP_MAIL result to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, RequestCode.SIGN_UP_MAIL)
    }

    override fun goToPay(media: Media, monetization: Monetization) {

        // Both JSON strings are built before the branch because both paths use them.
        val mediaToJson = Gson().toJson(media)
        val monetizationToJson = Gson().toJson(monetization)
        if(App.isUserLoggedIn()) {
            fragment.activity?.let { nonNullActivity ->
                val intent = Intent(nonNullActivity, CheckoutActivity::class.java)
                intent.putExtra("videoMedia", mediaToJson)
                intent.putExtra("monetization", monetizationToJson)
                intent.putExtra("mediaType", "SERIES")
                nonNullActivity.startActivity(intent)
                nonNullActivity.transitionActivity("left")
            }
        } else {
            // Not logged in: hand the checkout over to the DiscoveryFragment
            fragment.activity?.let {
                // Matches on the class name text and takes the first hit; with no match the
                // nullable cast yields null and checkout is silently skipped.
                val discoveryFragment = (it.supportFragmentManager.fragments.filter {
                    it.javaClass.toString().contains("DiscoveryFragment")
                }.firstOrNull() as DiscoveryFragment?)

                discoveryFragment?.logForCheckout(mediaToJson,
                    monetizationToJson, "SERIES", null)
            }
        }
    }

    companion object {
        /**
         * Fragment manager tag under which the login bottom sheet is shown.
         */
        private const val BOTTOM_SHEET_FEED = "BOTTOM_SHEET_LOGIN"
    }
}
