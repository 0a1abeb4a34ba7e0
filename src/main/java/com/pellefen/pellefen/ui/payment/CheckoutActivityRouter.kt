/*
 * Leaves the checkout screen for the main activity and sets App-wide flags before doing so. For
 * playback it does not start a player. Instead it stores a prepared watch intent in
 * App.intentWatch, carrying the video id, type and JSON form of the media. closeCheckout either
 * just finishes or makes the same return to main without that intent.
 */
package com.pellefen.pellefen.ui.payment

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.utils.transitionActivity

class CheckoutActivityRouter(private val activity: Activity): CheckoutActivityContract.Router {

    override fun navigateJwPlayer(title: Media, episode: Episodes?) {

        val gson = Gson()
        val videoListObject = gson.toJson(title)

        App.isReloadDiscovery = true

        // The apply block changes only App flags, not the intent, and they are set before the
        // activity starts.
        val intent = Intent(activity, MainActivity::class.java).apply {
            App.isTicket = true
            App.isFavorite = true

        }
        activity.startActivity(intent)
        transitionActivity(activity, "")


            val type = title.type

            // episode id first, then the series' first episode, then the movie id
            val idVideo = episode?.id ?: title.series?.firstEpisode ?: title.movie?.id

            val watchIntent = Intent()

            watchIntent.putExtra("videoId", idVideo)
                    .putExtra("videoType", type)
                    .putExtra("videoMedia", videoListObject)

            watchIntent.putExtra("custom_6", "Pago")

            // This intent names no component. It is only held in App for later use.
            App.intentWatch = watchIntent
            // Finishing after the start keeps checkout off the back stack.
            activity.finish()



    }

    override fun closeCheckout(isToTicket: Boolean) {

        if (isToTicket) {

            App.isReloadDiscovery = true

            val intent = Intent(activity, MainActivity::class.java).apply {
                App.isTicket = true
                App.isFavorite = true

            }
            activity.startActivity(intent)
            transitionActivity(activity, "")

            activity.finish()
        } else {
            activity.finish()
        }


    }

}
