package com.bitmovin.player.core.ads

import android.view.ViewGroup

/**
 * Schedules ad items and starts them when due. IMA ads are shown in the ad view group.
 */
internal interface AdBreakController {
    fun scheduleAdItem(adItem: ScheduledAdItem)

    fun syncWithPlaybackState()

    fun setAdViewGroup(oldAdViewGroup: ViewGroup?, newAdViewGroup: ViewGroup?)

    fun hasPendingAd(): Boolean
}
