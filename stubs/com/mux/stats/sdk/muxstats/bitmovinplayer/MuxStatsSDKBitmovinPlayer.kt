// Stand-in for Mux's player plugin (com.mux.stats.sdk.muxstats.bitmovinplayer, not served by any
// registry): holds the activity, player view, player name, customer data and screen size it is
// given, and reports nothing to Mux Data.
package com.mux.stats.sdk.muxstats.bitmovinplayer

import android.app.Activity
import com.bitmovin.player.PlayerView
import com.mux.stats.sdk.core.model.CustomerData

class MuxStatsSDKBitmovinPlayer(
    val activity: Activity,
    val playerView: PlayerView,
    val playerName: String,
    val customerData: CustomerData,
) {
    fun setScreenSize(width: Int, height: Int) {
    }

    fun release() {
    }
}
