/*
 * Builds the Bitmovin advertising setup and the Mux analytics monitor for the activity's player.
 * getAdConfig calls getVastUrl once for the pre-roll and once for the mid-roll. It stores both
 * URLs in urlPre and urlMid and schedules them as IMA ad items. setMUXConfig copies whatever
 * fields are present on a Mux object into Mux customer data, shares the title id with the
 * activity, and creates the monitor that MUXRelease later releases. getAdFallback gives a single
 * pre-roll from a fixed ad URL for when no configured ads are used.
 */
package com.pellefen.pellefen.utils

import android.graphics.Point
import android.os.Build
import android.util.Log
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.muxstats.bitmovinplayer.MuxStatsSDKBitmovinPlayer
import com.pellefen.pellefen.network.response.MediaPlaylist
import com.pellefen.pellefen.network.response.Mux
import com.pellefen.pellefen.ui.player.PlayerActivity
import java.net.URLDecoder
import java.util.Locale

class PlayerDataManager(private val activity: PlayerActivity) {

    /**
     * Set only by setMUXConfig, and stays null if that is never called or creation throws.
     * MUXRelease then does nothing.
     */
    private var muxStatsBitmovin: MuxStatsSDKBitmovinPlayer? = null
    /**
     * Holds the last built pre-roll URL; both getAdConfig and getAdFallback overwrite it.
     */
    private var urlPre = ""
    private var urlMid = ""
    private var titleId = ""

    /**
     * Returns the fixed fallback XML URL when the playlist has no macros, no base URL, or a macro
     * that fails to decode. Otherwise it passes baseUrl and the finished parameter map to
     * toURLEncode with an empty first argument.
     */
    private fun getVastUrl(
        mediaPlaylist: MediaPlaylist,
        custom6: String,
        position: String
    ): String {
        val height = activity.getScreenHeight()
        val width = activity.getScreenWidth()
        // Written inside the map initializer below and read only after the map is built, to pick
        // the fallback.
        var macrosInvalid = false
        // The anonymous HashMap fills itself in its init block, so every put, including the macro
        // loop, runs while the map is being constructed.
        val paramsMap: Map<String, String> = object : HashMap<String, String>() {
            init {
                put("site_id", "YOUR_AD_SITE_ID");
                put("site_name", "STREAMING ANDROID");
                put("app_bundle", "com.pellefen.pellefen");
                put("app_domain", "streaming.example");
                put("format", "vast");
                put("app_name", "StreamingApp");
                put("width", width.toString())
                put("height", height.toString())
                put(
                    "app_store_url",
                    "https://play.google.com/store/apps/details?id=com.pellefen.pellefen"
                );
                put("device_language", Locale.getDefault().displayLanguage);
                put("device_make", Build.MANUFACTURER);
                // Removes parentheses from the model name before it goes into the ad parameters.
                put("device_model", Build.MODEL.replace("(", "").replace(")", ""));
                put("device_os", "Android");
                put("device_os_version", Build.VERSION.RELEASE);
                put("custom_6", custom6)
                // Receives the position argument, which getAdConfig passes as "pre" or "mid", so
                // the two ad URLs differ only here.
                put("custom_7", position)

                // Playlist macros are added last, so a macro named like a fixed key overrides it.
                // JSON quotes are stripped before decoding, and a malformed % escape makes the
                // fallback URL be used.
                mediaPlaylist.ads?.macros?.asJsonObject?.let {
                    try {
                        it.keySet()
                            .forEach { key -> put(key, URLDecoder.decode(it[key].toString().replace("\"", ""), "UTF-8")) }
                    } catch (e: IllegalArgumentException) {
                        // Keys decoded before the failure stay in the map, but the map is
                        // discarded because the fallback URL wins.
                        macrosInvalid = true
                    }
                }
            }
        }
        val urlVastEmpty = mediaPlaylist.ads?.macros == null || mediaPlaylist.ads?.baseUrl == null || macrosInvalid
        val fallbackAdUrl =
            "https://media.example/brand/intro-ad.xml"
        return if(urlVastEmpty){
            fallbackAdUrl
        } else {
            // The !! operators rely on urlVastEmpty being false, which means ads and baseUrl were
            // non-null when checked just above.
            return toURLEncode(
                "",
                mediaPlaylist.ads!!.baseUrl!!,
                paramsMap
            )
        }
    }

    /**
     * Keeps the local titleId and the activity's copy the same.
     */
    private fun setTitleId(id: String) {
        this.titleId = id
        activity.setTitleId(id)
    }

    /**
     * Each nullable Mux field is assigned only when non-null. Any exception is logged under the
     * "mux" tag and swallowed, so playback setup continues without analytics.
     */
    fun setMUXConfig(player: PlayerView, mux: Mux, subPropId: String?) {
        try {
            val subPropertyId = subPropId ?: "YOUR_MUX_SUB_PROPERTY_ID"
            if(mux.custom1 != null) setTitleId(mux.custom1!!)
            val playerData = CustomerPlayerData()
            playerData.environmentKey = "YOUR_MUX_ENV_KEY"
            val videoData = CustomerVideoData()
            if(mux.videoTitle != null) videoData.videoTitle = mux.videoTitle!!
            if(mux.videoId != null) videoData.videoId = mux.videoId!!
            if(mux.videoSeries != null) videoData.videoSeries = mux.videoSeries!!
            if(mux.contentType != null) videoData.videoContentType = mux.contentType!!

            playerData.playerInitTime = getCurrentNowMilliseconds()
            playerData.subPropertyId = subPropertyId
            val customData = CustomData()
            if(mux.custom1 != null) customData.customData1 = mux.custom1!!

            try {
                // Builds the customer data with the player and video data, passing null as the
                // third argument.
                val data = CustomerData(playerData, videoData, null)
                data.customData = customData
                muxStatsBitmovin = MuxStatsSDKBitmovinPlayer(activity, player, "Android", data)
                // The monitor is given the default display size after it is created.
                val size = Point()
                activity.getWindowManager().defaultDisplay.getSize(size)
                this.muxStatsBitmovin?.setScreenSize(size.x, size.y)
            } catch (e: Exception) {
                Log.e("mux", e.message.toString())
            }
        } catch (e: Exception) {
            Log.e("mux", e.message.toString())
        }
    }

    /**
     * Both URLs come from the same playlist and custom6 value. For example, with valid macros only
     * custom_7 differs ("pre" vs "mid"); otherwise both equal the fallback URL.
     */
    fun getAdConfig(dataMediaResponse: MediaPlaylist, custom6: String): AdvertisingConfig {
        urlPre = getVastUrl(dataMediaResponse, custom6, "pre")
        urlMid = getVastUrl(dataMediaResponse, custom6, "mid")

        Log.e("URL vast pre", urlPre)
        Log.e("URL vast mid", urlMid)
        val preRoll = AdSource(
            AdSourceType.Ima,
            urlPre
        )

        val mid = AdSource(
            AdSourceType.Ima,
            urlMid
        )

        val adItemPre = AdItem(
            arrayOf(preRoll),
            "pre",
            0.0,
            5.0
        )

        val adItemMid = AdItem(
            arrayOf(mid),
            "50%",
            0.0,
            5.0
        )
        return AdvertisingConfig(adItemPre, adItemMid)
    }

    fun getAdFallback(): AdItem{
        // Uses the same fixed URL that getVastUrl falls back to, and also replaces any URL set by
        // getAdConfig.
        urlPre = "https://media.example/brand/intro-ad.xml"
        val preRoll = AdSource(
            AdSourceType.Ima,
            urlPre
        )
        return AdItem(
            arrayOf(preRoll),
            "pre",
            0.0,
            1.0
        )
    }

    fun MUXRelease() {
        muxStatsBitmovin?.release()
    }
}
