package com.bitmovin.player.core.ads

import android.os.Handler

/**
 * Loads scheduled ad items on the main thread. Nothing is fetched (no VAST is read): an item is
 * LOADED when the media file URL of its source is an http(s) URL, and otherwise fails with
 * AD_SOURCE_ERROR, blank URLs included.
 */
internal class AdLoader(private val mainHandler: Handler) {

    private val loads = mutableMapOf<ScheduledAdItem, Runnable>()

    fun load(adItem: ScheduledAdItem) {
        adItem.adItemStatus = AdItemStatus.LOADING
        val load = Runnable {
            loads.remove(adItem)
            val url = AdPlayerUtils.mediaFileUrl(adItem)
            if (url.startsWith("http://", true) || url.startsWith("https://", true)) {
                adItem.adItemStatus = AdItemStatus.LOADED
            } else {
                adItem.onError(AD_SOURCE_ERROR, "The ad source URL cannot be loaded: \"$url\"")
            }
        }
        loads[adItem] = load
        mainHandler.post(load)
    }

    /**
     * Loads still pending are dropped and their items DESTROYED.
     */
    fun clear() {
        val pending = loads.toMap()
        loads.clear()
        pending.forEach { (adItem, load) ->
            mainHandler.removeCallbacks(load)
            adItem.adItemStatus = AdItemStatus.DESTROYED
        }
    }

    companion object {
        const val AD_SOURCE_ERROR = 1000
    }
}
