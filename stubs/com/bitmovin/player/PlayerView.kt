// Stand-in for the player SDK's com.bitmovin.player.PlayerView (not served by any registry): a
// FrameLayout that layouts can inflate and that holds the Player. It draws no video. The player's
// IMA ads are shown in it (it is their ad view). When the player's StyleConfig has its UI enabled,
// the web UI is a WebView child that reaches the player through a PlayerWebBridge, added as the
// JavaScript interface "PlayerWebBridge"; no page is loaded into it (the UI page is the SDK's).
// setUiVisible only records the flag, fullscreen is only recorded and picture-in-picture is not
// available. Of the lifecycle calls, onStop and onDestroy stop the player's playback (see
// Player.onStop) and onDestroy also drops the web UI; onResume and onPause do nothing.
package com.bitmovin.player

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebView
import android.widget.FrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.ui.web.bridge.PlayerUiListener
import com.bitmovin.player.ui.web.bridge.PlayerWebBridge

class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), UserInterfaceApi {

    private var webView: WebView? = null
    private var webBridge: PlayerWebBridge? = null

    // The web UI's layout needs nothing from the view, which has no native controls.
    private val uiListener = object : PlayerUiListener {
        override fun onUnsupportedUiVersionDetected() {
            Log.w("PlayerView", "The web UI's version is not supported")
        }

        override fun setUiSizes(head: Double, bottom: Double) {
        }

        override fun uiReady() {
        }
    }

    var player: Player? = null
        set(value) {
            field?.adScheduler?.setAdViewGroup(this, null)
            removeWebUi()
            field = value
            value ?: return
            value.adScheduler.setAdViewGroup(null, this)
            if (value.config.styleConfig.isUiEnabled) addWebUi(value)
        }

    var isUiVisible = true
        private set

    override var isFullscreen = false
        private set
    override val isPictureInPicture = false
    override val isPictureInPictureAvailable = false

    fun setUiVisible(visible: Boolean) {
        isUiVisible = visible
    }

    override fun enterFullscreen() {
        isFullscreen = true
    }

    override fun exitFullscreen() {
        isFullscreen = false
    }

    override fun enterPictureInPicture() {
    }

    override fun exitPictureInPicture() {
    }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onStop() {
        player?.onStop()
    }

    fun onDestroy() {
        player?.onStop()
        removeWebUi()
    }

    private fun addWebUi(player: Player) {
        val bridge = PlayerWebBridge(player, this, uiListener, player, ScopeProvider())
        val view = WebView(context)
        view.settings.javaScriptEnabled = true
        view.addJavascriptInterface(bridge, WEB_BRIDGE_NAME)
        addView(view)
        webView = view
        webBridge = bridge
    }

    private fun removeWebUi() {
        webBridge?.dispose()
        webView?.let { removeView(it) }
        webBridge = null
        webView = null
    }

    companion object {
        private const val WEB_BRIDGE_NAME = "PlayerWebBridge"
    }
}
