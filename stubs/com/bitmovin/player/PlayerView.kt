// Stand-in for the player SDK's com.bitmovin.player.PlayerView (not served by any registry): an
// empty FrameLayout that layouts can inflate and that holds the Player. It draws no video and no
// UI; setUiVisible only records the flag. Of the lifecycle calls, onStop and onDestroy stop the
// player's playback (see Player.onStop); onResume and onPause do nothing.
package com.bitmovin.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bitmovin.player.api.Player

class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var player: Player? = null

    var isUiVisible = true
        private set

    fun setUiVisible(visible: Boolean) {
        isUiVisible = visible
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
    }
}
