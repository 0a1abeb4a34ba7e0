// Stand-in for the player SDK's com.bitmovin.player.ui.web.bridge.PlayerUiListener (not served by
// any registry): what the web UI tells its PlayerView.
package com.bitmovin.player.ui.web.bridge

internal interface PlayerUiListener {
    fun onUnsupportedUiVersionDetected()

    fun setUiSizes(head: Double, bottom: Double)

    fun uiReady()
}
