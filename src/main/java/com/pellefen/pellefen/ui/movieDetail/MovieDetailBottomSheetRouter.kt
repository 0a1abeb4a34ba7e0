/*
 * Turns the detail sheet's navigation requests into screen changes from its hosting fragment.
 * Media and Monetization objects are serialized to JSON with Gson and passed as string extras, so
 * the receiving screens must parse them back. Player and checkout launches do nothing when the
 * fragment has no activity. showLogin and navigateSignUpMail use requireActivity, which throws
 * when the fragment is detached.
 */
package com.pellefen.pellefen.ui.movieDetail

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

class MovieDetailBottomSheetRouter(private val fragment: Fragment): MovieDetailBottomSheetContract.Router {


    override fun navigateJwPlayer(custom_6: String, mediaId: String, videoType: String, movieCategorySelected: Media) {
        fragment.activity?.let { activity ->
            val selectedMovieStringify = Gson().toJson(movieCategorySelected)
            val intent = Intent(activity, PlayerActivity::class.java)
            intent.putExtra("videoId", mediaId)
            intent.putExtra("videoType", videoType)
            intent.putExtra("videoMedia", selectedMovieStringify)
            intent.putExtra("custom_6", custom_6)
            activity.startActivity(intent)
            activity.transitionActivity("")
        }
    }

    override fun goToPay(media: Media, monetization: Monetization) {
        // Both values are serialized before the login check, so both branches receive identical
        // strings. mediaType is "SERIES" in both branches whatever the media is.
        val mediaStringify = Gson().toJson(media)
        val monetizationStringify = Gson().toJson(monetization)

        // In the logged-out branch, the first fragment whose class name contains
        // "DiscoveryFragment" receives the data. If no such fragment is attached, nothing happens.
        if (App.isUserLoggedIn()) {
            fragment.activity?.let { activity ->
                val intent = Intent(activity, CheckoutActivity::class.java)
                intent.putExtra("videoMedia", mediaStringify)
                intent.putExtra("monetization", monetizationStringify)
                intent.putExtra("mediaType", "SERIES")
                activity.startActivity(intent)
                activity.transitionActivity("left")
            }
        } else {
            // Not logged in: hand the checkout data to the discovery screen
            fragment.activity?.let { activity ->
                activity.supportFragmentManager?.let { fragmentManager ->
                    fragmentManager.fragments?.let { fragmentsList->
                        fragmentsList.find { it.javaClass.toString().contains("DiscoveryFragment") }?.let {
                            (it as DiscoveryFragment).logForCheckout(mediaStringify, monetizationStringify, "SERIES", null)
                        }
                    }
                }
            }

        }
    }

    override fun showLogin() {
        val loginBottomSheet =  LoginBottomSheetFragment()
        val bundle = Bundle()
        bundle.putString("navBarSelected", "first")
        loginBottomSheet.arguments = bundle
        // retainInstance keeps the sheet across configuration changes. The target fragment and
        // LOGIN_BOTTOM_SHEET send its result back to this fragment.
        loginBottomSheet.retainInstance = true
        loginBottomSheet.setTargetFragment(fragment, RequestCode.LOGIN_BOTTOM_SHEET)
        // The sheet is shown on the activity's fragment manager under a fixed tag, not on the
        // fragment's child manager.
        loginBottomSheet.show(fragment.requireActivity().supportFragmentManager, "BOTTOM_SHEET_LOGIN")
    }

    override fun navigateSignUpMail() {
        val intent = Intent(fragment.requireActivity(), SignUpMailActivity::class.java)
        // The activity, not the fragment, starts the sign-up screen, so the SIGN_UP_MAIL result
        // arrives in the activity's onActivityResult.
        fragment.requireActivity().startActivityForResult(intent, RequestCode.SIGN_UP_MAIL)
    }
}
