/*
 * Leaves the player screen for another episode or for checkout. Media and Monetization are passed
 * to the next activity as Gson JSON strings under fixed extra keys, so the receiving screen must
 * read the same keys and parse the same types, and both routes close the current activity.
 */
package com.pellefen.pellefen.ui.player

import android.content.Intent

import com.google.gson.Gson
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.payment.CheckoutActivity
import com.pellefen.pellefen.ui.sendUserToRegister
import com.pellefen.pellefen.utils.transitionActivity

class PlayerActivityRouter(private val activity: PlayerActivity): PlayerActivityContract.Router {

    override fun navigateJwPlayer(custom_6: String, mediaId: String, videoType: String, movieCollectionSelected: Media) {
        val intent = Intent(activity, PlayerActivity::class.java)

        val sourceJWPlayerJson = Gson().toJson(movieCollectionSelected)
        intent.putExtra("videoId", mediaId)
        intent.putExtra("videoType", videoType)
        // The Media travels as a JSON string, not a Parcelable, so its class must stay
        // Gson-serialisable.
        intent.putExtra("videoMedia", sourceJWPlayerJson)
        intent.putExtra("custom_6", custom_6)
        activity.startActivity(intent)
        activity.transitionActivity("")
        // Finishing after the start makes the new player replace this one instead of stacking on
        // top of it.
        activity.finish()
    }

    override fun goToPay(videoMedia: Media, monetization: Monetization) {
        val mediaJson = Gson().toJson(videoMedia)
        val monetizationJson = Gson().toJson(monetization)
        if (App.isUserLoggedIn()) {
            val intent = Intent(activity, CheckoutActivity::class.java)
            intent.putExtra("videoMedia", mediaJson)
            intent.putExtra("monetization", monetizationJson)
            // mediaType is fixed to "SERIES" whatever kind of media is passed in.
            intent.putExtra("mediaType", "SERIES")
            activity.startActivity(intent)
            activity.transitionActivity("left")
        } else {
            // When nobody is logged in only this global flag is set and no checkout starts.
            sendUserToRegister = true
        }
        // This runs in both branches, so the player closes whether or not checkout opens.
        activity.finish()
    }
}
