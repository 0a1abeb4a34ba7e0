// Stand-in for the player SDK's player store (com.bitmovin.player.core.state, not served by any
// registry): the state the ad classes read, which the stand-in Player keeps: the content's
// position and play status, the cast state (nothing casts, so it stays Disconnected) and whether
// the content has given way to an ad (the stand-in Player's content time stands still meanwhile).
package com.bitmovin.player.core.state

import com.bitmovin.player.core.cast.CastState
import com.bitmovin.player.core.event.EventEmitter
import com.bitmovin.player.core.playback.PlaybackStatus
import kotlinx.coroutines.flow.MutableStateFlow

internal class PlayerStore {
    val playbackState = PlaybackState()
    val playerState = PlayerState()
    var isAdContent = false
}

internal class PlaybackState {
    val playbackTime = MutableStateFlow(0.0)
    val status = MutableStateFlow(PlaybackStatus.Paused)
}

internal class PlayerState {
    val castState = MutableStateFlow(CastState.Disconnected)
}

// The content gives way to an ad. The stand-in announces nothing on the switch, so eventEmitter
// and emitEvents are not used.
internal fun applyAdContentState(store: PlayerStore, eventEmitter: EventEmitter, emitEvents: Boolean) {
    store.isAdContent = true
}

// The content takes over again after the ads.
internal fun applyMainContentState(store: PlayerStore, eventEmitter: EventEmitter) {
    store.isAdContent = false
}
