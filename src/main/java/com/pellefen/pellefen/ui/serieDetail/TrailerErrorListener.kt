/*
 * On a Bitmovin player error, pauses the trailer player and hides the fragment's player layout so
 * the failed trailer is no longer shown.
 */
package com.pellefen.pellefen.ui.serieDetail

import android.view.View
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent

class TrailerErrorListener(private val player : Player, private val fragment: SerieDetailBottomSheetFragment):
    EventListener<PlayerEvent.Error> {

    override fun onEvent(event: PlayerEvent.Error) {
        player.pause()
        fragment.bView.lyPlayer.visibility = View.GONE
    }
}
