// Stand-in for the player SDK's advertising types (com.bitmovin.player.api.advertising, not served
// by any registry): plain holders for the ad schedule the app builds (IMA sources, a position such
// as "pre" or "50%", preload offset and content replacement in seconds) and for the ad data that ad
// events carry. The stand-in Player only keeps the scheduled items; it plays no ads.
package com.bitmovin.player.api.advertising

enum class AdSourceType { Ima }

class AdSource(val type: AdSourceType, val tag: String)

class AdItem(
    val sources: Array<AdSource>,
    val position: String,
    val preloadOffset: Double,
    val replaceContentDuration: Double,
)

class AdvertisingConfig(vararg schedule: AdItem) {
    val schedule: List<AdItem> = schedule.toList()
}

interface AdData

class Ad(val data: AdData?)

class AdBreak(val ads: List<Ad>)
