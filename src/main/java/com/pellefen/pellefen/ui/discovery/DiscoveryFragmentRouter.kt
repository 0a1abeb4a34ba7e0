/*
 * Opens the destination screens reachable from the discovery fragment: the player, checkout,
 * explore-more and mail sign-up. Each navigation method resolves the host activity from the
 * wrapped fragment, packs its arguments into string Intent extras and starts the screen. Player,
 * checkout and explore then call transitionActivity, with "fade" used only for explore. Sign-up is
 * launched from the fragment for a result instead.
 */
package com.pellefen.pellefen.ui.discovery

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.ui.exploreMoreActivity.ExploreMoreActivity
import com.pellefen.pellefen.ui.payment.CheckoutActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.signUpMail.SignUpMailActivity
import com.pellefen.pellefen.ui.deepLinkId
import com.pellefen.pellefen.ui.deepLinkName
import com.pellefen.pellefen.ui.deepLinkType
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.transitionActivity

class DiscoveryFragmentRouter(
    private val fragment: Fragment
) : DiscoveryFragmentContract.Router {

    /**
     * The featured Media is serialized to JSON with Gson and travels as the "videoMedia" extra,
     * next to the id, type and custom_6 strings.
     */
    override fun navigateJwPlayer(custom_6: String, mediaId:String, videoType:String, itemFeatured: Media) {
        // When the fragment is detached, activity is null and the whole navigation is skipped.
        fragment.activity?.let{ activity ->
            val i = Intent(activity, PlayerActivity::class.java)
            val listMediaJwJson = Gson().toJson(itemFeatured)
            i.putExtra("videoId", mediaId)
            i.putExtra("videoType", videoType)
            i.putExtra("videoMedia", listMediaJwJson)
            i.putExtra("custom_6", custom_6)
            activity.startActivity(i)
            activity.transitionActivity("")
        }
    }

    /**
     * dataMedia is passed through as already-serialized text; the three optional extras may be
     * null.
     */
    override fun  navigateToCheckout(dataMedia:String, extraCheckout:String?, typeCheckout:String?, episodeForCheckout:String?){
        fragment.activity?.let{ activity ->
            val i = Intent(activity, CheckoutActivity::class.java)
            i.putExtra("videoMedia", dataMedia)
            i.putExtra("monetization", extraCheckout)
            i.putExtra("mediaType", typeCheckout)
            i.putExtra("episodeMedia", episodeForCheckout)
            activity.startActivity(i)
            activity.transitionActivity("")
        }
    }

    override fun  navigateExplore(exploreId:String?, exploreName:String?, exploreType:String){
        // The shared deep-link values are cleared before the activity check, so they are reset
        // even when no navigation happens.
        deepLinkType = null
        deepLinkId = null
        deepLinkName = null
        fragment.activity?.let {activity ->
            val intent = Intent(activity, ExploreMoreActivity::class.java)
            intent.putExtra("exploreId", exploreId)
            intent.putExtra("exploreName", exploreName)
            intent.putExtra("exploreType", exploreType)
            activity.startActivity(intent)
            activity.transitionActivity("fade")
        }
    }

    /**
     * Uses fragment.startActivityForResult, so the result comes back to the fragment tagged with
     * RequestCode.SIGN_UP_MAIL; unlike the other routes, it has no null-activity guard.
     */
    override fun  navigateSignUpMail(){
        val intent = Intent(fragment.activity, SignUpMailActivity::class.java)
        fragment.startActivityForResult(intent, RequestCode.SIGN_UP_MAIL)
    }
}
