// Stand-in for the player SDK's com.bitmovin.player.api.casting.RemoteControlApi (not served by any
// registry): the cast controls, which the stand-in Player offers with casting unavailable.
package com.bitmovin.player.api.casting

interface RemoteControlApi {
    val isCastAvailable: Boolean
    val isCasting: Boolean

    fun castVideo()

    fun castStop()
}
