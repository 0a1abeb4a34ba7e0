// Stand-in for the player SDK's playback internals (com.bitmovin.player.core.playback, not served
// by any registry): the content's play status as the player store holds it, and the service the
// ad classes seek the content through (the stand-in Player moves its position without a Seeked
// event, as that event answers the app's own seeks).
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.Player

internal enum class PlaybackStatus { Paused, Playing }

internal val PlaybackStatus.isPlaying: Boolean
    get() = this == PlaybackStatus.Playing

internal class PlaybackService(private val player: Player) {
    fun seek(time: Double) = player.moveContent(time)
}
