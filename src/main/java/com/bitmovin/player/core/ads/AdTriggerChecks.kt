/*
 * Decides whether a scheduled ad is due to preload or to start by comparing the current time with
 * the item's resolved schedule time; a null schedule time always yields false.
 */
package com.bitmovin.player.core.ads

internal fun isPreloadDue(adItem: ScheduledAdItem, currentTime: Double, duration: Double?): Boolean {
    return checkPreloadDue(adItem, currentTime, duration)
}

internal fun isStartDue(adItem: ScheduledAdItem, currentTime: Double, duration: Double?): Boolean {
    return checkStartDue(adItem, currentTime, duration)
}

private fun checkPreloadDue(adItem: ScheduledAdItem, currentTime: Double, duration: Double?): Boolean {
    val adStartOffset = adItem.scheduleTime(duration)

    // For example, an ad scheduled at 30.0 with an offset of 5.0 is due to preload from 25.0.
    return adStartOffset != null && currentTime >= adStartOffset - adItem.adItem.preloadOffset
}

private fun checkStartDue(adItem: ScheduledAdItem, currentTime: Double, duration: Double?): Boolean {
    val adStartOffset = adItem.scheduleTime(duration)

    return adStartOffset != null && currentTime >= adStartOffset
}
