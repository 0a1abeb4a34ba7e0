// Stand-in for the player SDK's com.bitmovin.player.SubtitleView (not served by any registry): an
// empty View that accepts a player and a caption style (ExoPlayer's CaptionStyleCompat). The
// stand-in reads no subtitle file, so it shows no cues.
package com.bitmovin.player

import android.content.Context
import android.view.View
import com.bitmovin.player.api.Player
import com.google.android.exoplayer2.ui.CaptionStyleCompat

class SubtitleView(context: Context) : View(context) {

    var player: Player? = null

    fun setApplyEmbeddedStyles(applyEmbeddedStyles: Boolean) {
    }

    fun setStyle(style: CaptionStyleCompat) {
    }
}
