// Stand-in for the player SDK's com.bitmovin.player.core.time.TimeService (not served by any
// registry): the content duration of the stand-in Player, -1.0 while no source is loaded.
package com.bitmovin.player.core.time

import com.bitmovin.player.api.Player

internal class TimeService(private val player: Player) {
    fun getDuration(): Double = if (player.source == null) -1.0 else player.duration
}
