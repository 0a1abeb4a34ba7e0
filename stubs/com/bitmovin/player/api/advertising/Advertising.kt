// Stand-in for the player SDK's advertising types (com.bitmovin.player.api.advertising, not served
// by any registry): plain holders for the ad schedule the app builds (IMA sources, a position such
// as "pre" or "50%", preload offset and content replacement in seconds; an AdItem is the ad config
// the ad classes read) and for the ad data that ad events carry. The stand-in Player plays the
// scheduled items through com.bitmovin.player.core.ads.
package com.bitmovin.player.api.advertising

import kotlinx.serialization.Serializable

enum class AdSourceType { Ima, Progressive }

@Serializable
class AdSource(val type: AdSourceType, val tag: String)

interface AdConfig {
    val replaceContentDuration: Double
}

@Serializable
class AdItem(
    val sources: Array<AdSource>,
    val position: String,
    val preloadOffset: Double,
    override val replaceContentDuration: Double,
) : AdConfig

@Serializable
class AdvertisingConfig(val schedule: List<AdItem>) {
    constructor(vararg schedule: AdItem) : this(schedule.toList())
}

interface AdData

class Ad(val data: AdData?)

class AdBreak(val ads: List<Ad>)
