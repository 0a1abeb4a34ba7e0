/*
 * Adapts the player's PlaybackFinished event to a Kotlin function and forwards each event
 * unchanged to the activity's onCompleteListener.
 */
package com.pellefen.pellefen.ui.player

import com.bitmovin.player.api.event.PlayerEvent

internal class PlayerPlaybackFinishedListener(private var activity: PlayerActivity) :
    (PlayerEvent.PlaybackFinished)->Unit {
    override fun invoke(p1: PlayerEvent.PlaybackFinished) {
        activity.onCompleteListener(p1)
    }
}
