package com.bitmovin.player.core.ads

/**
 * The break of a scheduled item once it plays: its id, when it is scheduled in the content (null
 * if that cannot be resolved), its ads and how many seconds of content it replaces.
 */
internal class AdTimingInfo(
    val id: String,
    val scheduleTime: Double?,
    val ads: List<AdBreakParams?>,
    val replaceContentDuration: Double,
)
