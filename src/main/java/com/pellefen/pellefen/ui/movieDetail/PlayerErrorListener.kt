/*
 * Bitmovin error handler: on any PlayerEvent.Error it pauses the player and hides the fragment's
 * lyPlayer container.
 */
package com.pellefen.pellefen.ui.movieDetail

import android.view.View
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent

internal class PlayerErrorListener<E : Event?>(
    private val player: Player,
    private val fragment: MovieDetailBottomSheetFragment
) : EventListener<PlayerEvent.Error> {
    override fun onEvent(event: PlayerEvent.Error) {
        // Pausing first stops playback before its container is removed from view.
        player.pause()
        fragment.bView.lyPlayer.visibility = View.GONE
    }
}
