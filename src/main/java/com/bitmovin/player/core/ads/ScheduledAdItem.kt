package com.bitmovin.player.core.ads

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent

/**
 * An ad item of the player's schedule: its load status, told to the status listeners, and the
 * metadata of its ad (ad and adBreak) while that plays. A failure, while loading or while playing,
 * sets ERROR and goes to adErrorListener.
 */
internal class ScheduledAdItem(
    val adItem: AdItem,
    private val adErrorListener: AdErrorListener,
) : Releasable {

    private val statusListeners = mutableListOf<AdItemStatusListener>()

    val adConfig: AdConfig = adItem

    var ad: AdBreakParams? = null

    var adBreak: AdTimingInfo? = null

    var adItemStatus = AdItemStatus.NOT_LOADED
        set(value) {
            field = value
            statusListeners.toList().forEach { it.onAdItemStatusChanged(this, value) }
        }

    val playbackErrorListener = EventListener<PlayerEvent.Error> { onError(it.code, it.message) }

    /**
     * The content time the item is due at, as resolvePosition gives it.
     */
    fun scheduleTime(contentDuration: Double?): Double? = resolvePosition(adItem, contentDuration)

    /**
     * An ad needs a view to be shown in.
     */
    fun isAdViewAvailable(adViewGroup: ViewGroup?): Boolean = adViewGroup != null

    fun addStatusListener(listener: AdItemStatusListener) {
        statusListeners += listener
    }

    fun removeStatusListener(listener: AdItemStatusListener) {
        statusListeners -= listener
    }

    fun onError(code: Int, message: String?) {
        adItemStatus = AdItemStatus.ERROR
        adErrorListener.onAdError(this, code, message, adConfig)
    }

    /**
     * No status listener is told of later changes.
     */
    override fun release() {
        statusListeners.clear()
    }
}
