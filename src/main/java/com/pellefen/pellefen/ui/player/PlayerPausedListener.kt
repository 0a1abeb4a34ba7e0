/*
 * Adapts the player's Paused event to a Kotlin function and forwards each event unchanged to
 * onPauseListener.
 */
package com.pellefen.pellefen.ui.player

import com.bitmovin.player.api.event.PlayerEvent

internal class PlayerPausedListener(private var activity: PlayerActivity) :
    (PlayerEvent.Paused) -> Unit {
  override fun invoke(p1: PlayerEvent.Paused) {
    activity.onPauseListener(p1)
  }
}
