package com.bitmovin.player.core.ads

import android.net.Uri
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.event.EventEmitter

/**
 * Tells the player's listeners that an item's ad started (AdStarted) and that its break finished
 * (AdBreakFinished). An IMA ad's data is an ImaAdData; no VAST is read, so its title is the file
 * name of its media file URL.
 */
internal class AdEventSender(private val eventEmitter: EventEmitter) {

    // The item's metadata is cleared before sendAdFinished, so its break is kept from the start.
    private val adBreaks = mutableMapOf<ScheduledAdItem, AdBreak>()

    fun sendAdStarted(adItem: ScheduledAdItem) {
        val ads = adItem.adBreak?.ads.orEmpty().filterNotNull().map { toAd(adItem, it) }
        adBreaks[adItem] = AdBreak(ads)
        eventEmitter.emit(PlayerEvent.AdStarted(adItem.ad?.let { toAd(adItem, it) }))
    }

    fun sendAdFinished(adItem: ScheduledAdItem) {
        eventEmitter.emit(PlayerEvent.AdBreakFinished(adBreaks.remove(adItem)))
    }

    private fun toAd(adItem: ScheduledAdItem, params: AdBreakParams): Ad {
        val isIma = resolveAdSourceType(adItem) == AdSourceType.Ima
        return Ad(if (isIma) ImaAdData(Uri.parse(params.mediaFileUrl).lastPathSegment) else null)
    }
}
