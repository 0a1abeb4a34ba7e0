package com.bitmovin.player.core.ads

/**
 * Told each time a scheduled ad item's status changes, with the new status.
 */
internal fun interface AdItemStatusListener {
    fun onAdItemStatusChanged(adItem: ScheduledAdItem, status: AdItemStatus)
}
