package com.bitmovin.player.core.ads

/**
 * The ad of a scheduled item once it plays: its duration in seconds, the id of its break and the
 * media file it plays.
 */
internal class AdBreakParams(
    val duration: Double,
    val id: String,
    val mediaFileUrl: String,
)
