package com.bitmovin.player.core.ads

/**
 * Ends scheduled ad items for good: an item is DESTROYED once it has played (remove) or when it
 * leaves the schedule unplayed (discard), so it is never started again.
 */
internal class ScheduledAdItemManager {
    fun remove(adItem: ScheduledAdItem) {
        adItem.adItemStatus = AdItemStatus.DESTROYED
    }

    fun discard(adItem: ScheduledAdItem) {
        adItem.adItemStatus = AdItemStatus.DESTROYED
        adItem.release()
    }
}
