/*
 * Adapts the player's PlaylistTransition event to a Kotlin function and forwards each event
 * unchanged to the activity's onPlaylistTransition.
 */
package com.pellefen.pellefen.ui.player

import com.bitmovin.player.api.event.PlayerEvent

internal class PlayerPlaylistTransitionListener(private var activity: PlayerActivity): (PlayerEvent.PlaylistTransition) -> Unit {
    override fun invoke(p1: PlayerEvent.PlaylistTransition) {
        activity.onPlaylistTransition(p1)
    }
}
