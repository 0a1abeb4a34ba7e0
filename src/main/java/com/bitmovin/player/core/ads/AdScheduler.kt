/*
 * Keeps a sorted list of scheduled ad items and, on each time, play, first-frame or
 * playback-finished event, syncs it with the playback position. Each sync preloads items whose
 * preload is due and then either plays the items that are due or only records whether any are
 * pending. Items leave the list when played, when they report an error, or when handed off while
 * casting. A playlist transition or release clears the whole list, and release also unregisters
 * the event handlers and cancels the coroutine scope.
 */
package com.bitmovin.player.core.ads

import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.casting.isCasting
import com.bitmovin.player.core.event.EventEmitter
import com.bitmovin.player.core.playback.isPlaying
import com.bitmovin.player.core.state.PlayerStore
import com.bitmovin.player.core.time.TimeService
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * AdScheduler takes care of loading and playing ads based on the ad positions in the source, and playercurrentTime.
 */
internal class AdScheduler(
    private val playerStore: PlayerStore,
    private val eventEmitter: EventEmitter,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
    private val timeService: TimeService,
    private val adLoader: AdLoader,
    private val adPlayer: AdPlayback,
    adViewGroup: ViewGroup?,
    private val scheduledAdItemManager: ScheduledAdItemManager
) : AdBreakController, Releasable {

    /**
     * Counts every item ever inserted and is never reset by clearing, so the third insertion emits
     * AdScheduled(3) even after a clear.
     */
    private var scheduledAdCount = 0
    /**
     * Set only by a sync that does not start playback, cleared by a sync that does or by clearing
     * the schedule.
     */
    private var adPending = false
    private var adViewGroup = adViewGroup
    private val adSchedule = Collections.synchronizedList(mutableListOf<ScheduledAdItem>())
    /**
     * Holds the content duration used for ordering and is re-sorted whenever a sync sees a
     * different known duration.
     */
    private val adItemComparator = AdItemComparator(timeService.getDuration())
    /**
     * Time-change syncs are launched here, so release must cancel it.
     */
    private val scope = scopeProvider.createMainScope()

    private val adItemStatusListener = AdItemStatusListener { adItem, status ->
        onAdItemStatusChanged(adItem, status)
    }

    /**
     * Synchronizes the schedule with the current playback time.
     */
    override fun syncWithPlaybackState() {
        val time = playerStore.playbackState.playbackTime.value
        syncSchedule(time.toDouble(), true, true)
    }

    fun clearSchedule() {
        adSchedule.clear()
        adLoader.clear()
        adPending = false
        eventEmitter.emit(PlayerEvent.Info("Cleared ad schedule"))
    }

    init {
        eventEmitter.on(PlayerEvent.TimeChanged::class, this::onTimeChanged)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, this::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.Play::class, this::onPlay)
        eventEmitter.on(PlayerEvent.RenderFirstFrame::class, this::onRenderFirstFrame)
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, this::onPlaylistTransition)
    }

    override fun release() {
        eventEmitter.off(this::onTimeChanged)
        eventEmitter.off(this::onPlaybackFinished)
        eventEmitter.off(this::onPlay)
        eventEmitter.off(this::onRenderFirstFrame)
        eventEmitter.off(this::onPlaylistTransition)
        // Cancelling before clearing drops queued time-change syncs that have not started yet.
        scope.cancel()
        clearSchedule()
    }

    private fun updateContentDuration(contentDuration: Double) {
        adItemComparator.contentDuration = contentDuration

        // Sort list for correct trigger ordering
        Collections.sort(adSchedule, adItemComparator)
    }

    /**
     * Used only while casting with discardAdsWhileCasting enabled: due items go to the manager's
     * discard path instead of being played, and stop reporting status here.
     */
    private fun handOffDueAds(currentTime: Double, contentDuration: Double?) {
        val iterator = adSchedule.iterator()
        while (iterator.hasNext()) {
            val adItem = iterator.next()
            if (isStartDue(adItem, currentTime, contentDuration)) {
                adItem.removeStatusListener(adItemStatusListener)
                scheduledAdItemManager.discard(adItem)
                iterator.remove()
            }
        }
    }

    /**
     * Each item is unhooked and removed before playAdItem, so a later sync cannot hand the same
     * item to the player again.
     */
    private fun playDueAds(currentTime: Double, contentDuration: Double?) {
        val iterator = adSchedule.iterator()
        while (iterator.hasNext()) {
            val adItem = iterator.next()
            if (adItem.isDueForPlayback(currentTime, contentDuration)) {
                adItem.removeStatusListener(adItemStatusListener)
                iterator.remove()
                adPlayer.playAdItem(adItem)
            }
        }
    }

    /**
     * Only ERROR removes an item; every other status leaves the schedule unchanged.
     */
    private fun onAdItemStatusChanged(adItem: ScheduledAdItem, status: AdItemStatus) {
        when (status) {
            AdItemStatus.ERROR -> {
                removeAdItem(adItem)
            }
            else -> {
            }
        }
    }

    /**
     * A due item is held back until an ad view exists, unless its source type is Progressive.
     */
    private fun ScheduledAdItem.isDueForPlayback(currentTime: Double, contentDuration: Double?): Boolean {
        val isDue = isStartDue(this, currentTime, contentDuration)
        // Do not wait for ad view to be available for progressive sources
        return isDue && (resolveAdSourceType(this) == AdSourceType.Progressive || this.isAdViewAvailable(adViewGroup))
    }

    /**
     * Synchronize the schedule and play or preload due ads.
     */
    private fun syncSchedule(playerCurrentTime: Double, startAdPlayback: Boolean, loadAds: Boolean) {
        // A duration of -1.0 is passed on as null, meaning the content duration is unknown.
        val duration = timeService.getDuration().takeIf { it != -1.0 }

        // While casting nothing is loaded or played; due items are at most discarded.
        if (playerStore.playerState.castState.value.isCasting) {
            if (playerConfig.tweaksConfig.discardAdsWhileCasting) {
                handOffDueAds(playerCurrentTime, duration)
            }
            return
        }

        // Re-sorting before loading and playing keeps the trigger order matched to the current
        // duration.
        duration?.let { onDurationChanged(it) }

        if (loadAds) {
            loadDueAds(playerCurrentTime, duration)
        }

        if (startAdPlayback) {
            adPending = false
            playDueAds(playerCurrentTime, duration)
        } else {
            // Uses the store's playback time rather than the passed time. Example: a first frame
            // rendered while paused passes false, so adPending becomes true if any item's start is
            // already due.
            val isStartDue = { item: ScheduledAdItem ->
                isStartDue(item, playerStore.playbackState.playbackTime.value, duration)
            }

            adPending = adSchedule.any(isStartDue)
        }
    }

    /**
     * Sorting after each add keeps the list in comparator order for later iteration.
     */
    private fun insertAdItem(adItem: ScheduledAdItem) {
        adItem.addStatusListener(adItemStatusListener)
        adSchedule.add(adItem)

        // Sort list for correct trigger ordering
        Collections.sort(adSchedule, adItemComparator)

        scheduledAdCount++
        eventEmitter.emit(PlayerEvent.AdScheduled(scheduledAdCount))

        val playing = playerStore.playbackState.status.value.isPlaying
        // When playback is not active, the new item is neither loaded nor played, and only
        // adPending is updated.
        syncSchedule(playerStore.playbackState.playbackTime.value.toDouble(), playing, playing)
    }

    private fun removeAdItem(adItem: ScheduledAdItem) {
        adItem.removeStatusListener(adItemStatusListener)
        adSchedule.remove(adItem)
    }

    // Event Listeners
    private fun onTimeChanged(changed: PlayerEvent.TimeChanged) {
        // Runs the sync later on the main scope instead of inside the event callback.
        scope.launch {
            syncSchedule(changed.time, true, true)
        }
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        // Uses the content duration as the current time, so items due at the end of the content
        // are evaluated.
        syncSchedule(timeService.getDuration(), true, true)
    }

    private fun onPlay(event: PlayerEvent.Play) {
        syncSchedule(event.time, true, true)
    }

    private fun onRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        syncSchedule(playerStore.playbackState.playbackTime.value.toDouble(), playerStore.playbackState.status.value.isPlaying, true)
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        clearSchedule()
    }

    override fun scheduleAdItem(adItem: ScheduledAdItem) {
        insertAdItem(adItem)
    }

    private fun onDurationChanged(duration: Double) {
        if (duration != adItemComparator.contentDuration) {
            updateContentDuration(duration)
        }
    }

    /**
     * Only NOT_LOADED items reach the loader, so repeated syncs do not reload items already
     * loading or loaded.
     */
    private fun loadDueAds(currentTime: Double, contentDuration: Double?) {
        for (scheduledAdItem in adSchedule) {
            if (scheduledAdItem.adItemStatus == AdItemStatus.NOT_LOADED &&
                isPreloadDue(scheduledAdItem, currentTime, contentDuration)
            ) {
                adLoader.load(scheduledAdItem)
            }
        }
    }

    /**
     * The previous group is ignored; later due checks use only the new one.
     */
    override fun setAdViewGroup(oldAdViewGroup: ViewGroup?, newAdViewGroup: ViewGroup?) {
        this.adViewGroup = newAdViewGroup
    }

    override fun hasPendingAd() = adPending
}
