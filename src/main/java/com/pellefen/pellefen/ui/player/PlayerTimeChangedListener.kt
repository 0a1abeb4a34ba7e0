/*
 * Adapts the player's TimeChanged event to a Kotlin function and forwards each event unchanged to
 * onTimeCallback.
 */
package com.pellefen.pellefen.ui.player

import com.bitmovin.player.api.event.PlayerEvent

internal class PlayerTimeChangedListener(private var activity: PlayerActivity): (PlayerEvent.TimeChanged) -> Unit {
  override fun invoke(p1: PlayerEvent.TimeChanged) {
    activity.onTimeCallback(p1)
  }
}
