/*
 * Opens the player or the checkout for an episode, passing Media, Monetization and Episodes
 * objects to the next screen as Gson JSON strings in Intent extras. Signed-in users go straight to
 * CheckoutActivity. Guests get no new screen: their checkout data is handed to a DiscoveryFragment
 * already in the host activity's fragment manager.
 */
package com.pellefen.pellefen.ui.episodes

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.discovery.DiscoveryFragment
import com.pellefen.pellefen.ui.payment.CheckoutActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.utils.transitionActivity

class EpisodesFragmentRouter(private val fragment: Fragment): EpisodesFragmentContract.Router {
    override fun navigateJwPlayer(custom_6: String, videoId: String, videoType: String, movieSelected: Media) {
        // requireActivity throws if the fragment is not attached, so this is only called from an
        // attached fragment.
        val activity = fragment.requireActivity()
        val intent = Intent(activity, PlayerActivity::class.java)
        val itemString = Gson().toJson(movieSelected)
        intent.putExtra("videoId", videoId)
        intent.putExtra("videoType", videoType)
        intent.putExtra("videoMedia", itemString)
        intent.putExtra("custom_6", custom_6)
        activity.startActivity(intent)
        // Called after startActivity so the transition applies to the launch that just started.
        activity.transitionActivity("left")

    }

    /**
     * All three objects are serialized before the login check because both branches pass the same
     * JSON strings on. Gson writes a null serieMonetization as the text "null".
     */
    override fun goToPay(episode: Episodes, serieMonetization: Monetization?, titleSelected: Media) {
        val jsonVideoMedia = Gson().toJson(titleSelected)
        val jsonMonetization = Gson().toJson(serieMonetization)
        val jsonEpisode = Gson().toJson(episode)


        if (App.isUserLoggedIn())
        {
            // Unlike navigateJwPlayer, this uses the nullable activity, so a detached fragment
            // simply opens nothing.
            val activity = fragment.activity
            if (activity != null){
                val intent = Intent(activity, CheckoutActivity::class.java)
                intent.putExtra("videoMedia", jsonVideoMedia)
                intent.putExtra("monetization", jsonMonetization)
                intent.putExtra("mediaType", "EPISODE")
                intent.putExtra("episodeMedia", jsonEpisode)
                activity.startActivity(intent)
                activity.transitionActivity("left")
            }

        }else{
            // Guest user: hand the checkout data to the discovery screen
            val activity = fragment.activity
            if (activity != null){
                val fragmentManager = activity.supportFragmentManager
                if (fragmentManager != null){
                    val allFragmentList = fragmentManager.fragments
                    if (allFragmentList != null){
                        var discoveryFragment : Fragment? = null
                        // Takes the first fragment whose runtime class name contains
                        // "DiscoveryFragment". If none matches, the loop ends with null and the
                        // guest's request is dropped without a message.
                        for(frg in allFragmentList){
                            val fragmentName: String = frg.javaClass.toString()
                            if (fragmentName.contains("DiscoveryFragment")) {
                                discoveryFragment = frg
                                break
                            }
                        }
                        if (discoveryFragment != null){
                            (discoveryFragment as DiscoveryFragment).logForCheckout(jsonVideoMedia, jsonMonetization, "EPISODE", jsonEpisode)
                        }
                    }
                }
            }
        }

    }

}
