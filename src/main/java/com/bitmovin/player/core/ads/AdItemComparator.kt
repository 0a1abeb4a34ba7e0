package com.bitmovin.player.core.ads

/**
 * Orders ad items by their schedule time in content of contentDuration seconds (-1.0 while it is
 * unknown). Items whose time cannot be resolved come last.
 */
internal class AdItemComparator(var contentDuration: Double) : Comparator<ScheduledAdItem> {
    override fun compare(first: ScheduledAdItem, second: ScheduledAdItem): Int {
        val duration = contentDuration.takeIf { it != -1.0 }
        return nullsLast<Double>().compare(first.scheduleTime(duration), second.scheduleTime(duration))
    }
}
