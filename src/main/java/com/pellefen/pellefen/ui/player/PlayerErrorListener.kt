/*
 * Adapts the player's Error event to a Kotlin function and forwards each event unchanged to
 * onErrorCallback.
 */
package com.pellefen.pellefen.ui.player

import com.bitmovin.player.api.event.PlayerEvent

internal class PlayerErrorListener(private var activity: PlayerActivity): (PlayerEvent.Error) -> Unit {
    override fun invoke(p1: PlayerEvent.Error) {
        activity.onErrorCallback(p1)
    }
}
