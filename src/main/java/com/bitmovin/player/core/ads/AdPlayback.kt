package com.bitmovin.player.core.ads

/**
 * Plays the ad items handed to it. play, pause and skip act on the ad that is playing.
 */
internal interface AdPlayback : Releasable {
    fun playAdItem(adItem: ScheduledAdItem)

    fun isAd(): Boolean

    fun play()

    fun pause()

    fun skip()
}
