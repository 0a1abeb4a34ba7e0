/*
 * Plays scheduled ad items one at a time on a separate ad player, and queues items that arrive
 * while one is current. playAdItem enqueues an item and calls playNextAdItem. A loaded item starts
 * at once; an item still loading waits for its status listener to report LOADED or failure.
 * Starting posts listener registration and loadAd to the main handler. The source Load event then
 * fills in the ad and break metadata, resumes playback and reports ad start. Playback finishing,
 * skip or a cast session stops the item, and currentAdItem being non-null keeps any other item
 * from starting.
 */
package com.bitmovin.player.core.ads

import android.os.Handler

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.base.internal.util.ScopeProvider

import com.bitmovin.player.core.adplayer.AdPlayer
import com.bitmovin.player.core.cast.CastState
import com.bitmovin.player.core.event.EventEmitter
import com.bitmovin.player.core.playback.PlaybackService
import com.bitmovin.player.core.state.PlayerStore
import com.bitmovin.player.core.state.applyAdContentState
import com.bitmovin.player.core.state.applyMainContentState
import com.bitmovin.player.core.time.TimeService

import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AdPlaybackManager(
    private val adPlayer: AdPlayer,
    private val mainHandler: Handler,
    private val store: PlayerStore,
    scopeProvider: ScopeProvider,
    private val timeService: TimeService,
    private val playbackService: PlaybackService,
    private val eventSender: AdEventSender,
    private val eventEmitter: EventEmitter,
    private val scheduledAdItemManager: ScheduledAdItemManager,
) : AdPlayback {

    /**
     * Set to the item being loaded or played. It is cleared only by destroyCurrentAdItem, so a
     * second item cannot start until the first is destroyed.
     */
    private var currentAdItem: ScheduledAdItem? = null

    /**
     * Items waiting for the current one to finish, polled in arrival order.
     */
    private val adItemQueue: Queue<ScheduledAdItem> = LinkedBlockingQueue()
    private val scope = scopeProvider.createMainScope("ProgressiveAdPlayer")

    /**
     * Watches cast state until release cancels the scope. On Connecting or Connected the current
     * ad is dropped without starting queued items.
     */
    init {
        scope.launch {
            store.playerState.castState.collect {
                when (it) {
                    CastState.Connecting, CastState.Connected -> {
                        discardAdOnCastSession()
                    }

                    else -> {
                        // no op
                    }
                }
            }
        }
    }

    /**
     * One shared listener instance is attached to every item, so removeStatusListener can detach
     * it by identity. The reported status is ignored and re-read from the item.
     */
    private val adItemStatusListener = AdItemStatusListener { adItem, _ ->
        handleAdItemStatus(adItem)
    }

    private fun applyStoreState() {
        applyMainContentState(store, eventEmitter)
    }

    /**
     * Runs when the ad source has loaded. Metadata is filled before sendAdStarted so listeners see
     * the ad and its break. The Load handler is removed so a later load does not fire it again.
     */
    private fun releaseAd() {
        emitAdBreakEvents()

        adPlayer.off(::onSourceLoad)

        AdPlayerUtils.play(adPlayer, mainHandler)

        currentAdItem?.let {
            eventSender.sendAdStarted(it)
        }
    }

    /**
     * True only after emitAdBreakEvents has set metadata, so pause, play and skip do nothing while
     * an item is still loading.
     */
    override fun isAd() = currentAdItem?.ad != null

    override fun pause() {
        if (!isAd()) {
            return
        }

        AdPlayerUtils.pause(adPlayer, mainHandler)
    }

    override fun play() {
        if (!isAd()) {
            return
        }

        AdPlayerUtils.play(adPlayer, mainHandler)
    }

    override fun release() {
        scope.cancel()
    }

    override fun skip() {
        if (!isAd()) {
            return
        }

        AdPlayerUtils.pause(adPlayer, mainHandler)
        stopAdItem(resumeMainContentOrAd = true)
    }

    private fun discardAdOnCastSession() {
        if (!isAd()) {
            return
        }

        AdPlayerUtils.pause(adPlayer, mainHandler)
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.AdDiscarded,
                "Discarding current ad because a cast session is started. Ad playback is not supported during casting.",
            ),
        )
        // Passing false leaves queued items unstarted and main content state unapplied while
        // casting.
        stopAdItem(resumeMainContentOrAd = false)
    }

    private fun clearAdMetadata() {
        currentAdItem?.let {
            it.ad = null
            it.adBreak = null
        }
    }

    private fun emitAdBreakEvents() {
        currentAdItem?.let {
            // One random id is shared by the ad and its break, which links the two.
            val adBreakIdentifier = UUID.randomUUID().toString()
            val duration = adPlayer.duration

            val adBreakParams = AdBreakParams(
                duration = duration,
                id = adBreakIdentifier,
                mediaFileUrl = AdPlayerUtils.mediaFileUrl(it),
            )

            it.ad = adBreakParams

            val adTimingInfo = AdTimingInfo(
                id = adBreakIdentifier,
                scheduleTime = it.scheduleTime(timeService.getDuration().takeIf { d -> d != -1.0 }),
                ads = listOf(it.ad),
                replaceContentDuration = it.adConfig.replaceContentDuration,
            )

            it.adBreak = adTimingInfo
        }
    }

    private fun restoreStore() {
        applyAdContentState(store, eventEmitter, false)
    }

    private fun onSourceLoad(event: SourceEvent.Load) {
        releaseAd()
    }

    /**
     * Returns at once while an item is current. Otherwise it polls the next item and starts it,
     * waits for it, or skips it and recurses until one is taken or the queue is empty.
     */
    private fun playNextAdItem() {
        if (currentAdItem != null) {
            return
        }

        val adItem = adItemQueue.poll() ?: return

        when (adItem.adItemStatus) {
            // The item becomes current even though it is not ready, so later arrivals queue;
            // handleAdItemStatus starts it once it reports LOADED.
            AdItemStatus.LOADING, AdItemStatus.NOT_LOADED -> adItem.addStatusListener(adItemStatusListener)
            AdItemStatus.LOADED -> {
                adItem.addStatusListener(adItemStatusListener)
                restoreStore()
                adPlayer.startAdItem(adItem)
            }
            // Unusable items never become current. The return keeps this call from overwriting the
            // currentAdItem that the recursive call may have set.
            AdItemStatus.ERROR, AdItemStatus.DESTROYED -> {
                adItem.removeStatusListener(adItemStatusListener)
                playNextAdItem()
                return
            }
            null -> {}
        }

        currentAdItem = adItem
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (!isAd()) {
            return
        }

        stopAdItem(resumeMainContentOrAd = true)
    }

    /**
     * Called through the status listener. Any status other than LOADED, ERROR or DESTROYED is
     * ignored.
     */
    private fun handleAdItemStatus(adItem: ScheduledAdItem) {
        val adItemStatus = adItem.adItemStatus

        if (adItemStatus == AdItemStatus.LOADED) {
            restoreStore()
            adPlayer.startAdItem(adItem)
            return
        }

        // A failure discards the current item and tries the next one. If nothing is then playing
        // as an ad, main content state is restored.
        if (AdItemStatusChecks.isFailedOrDestroyed(adItemStatus)) {
            this.destroyCurrentAdItem()
            playNextAdItem()
            if (!this.isAd()) {
                applyStoreState()
            }
        }
    }

    override fun playAdItem(adItem: ScheduledAdItem) {
        val adItemStatus = adItem.adItemStatus

        // If it's not loaded yet or currently loading, we can still play it
        if (AdItemStatusChecks.isFailedOrDestroyed(adItemStatus)) {
            InternalLogger.debug("ad is not played because it has an error or is already destroyed: $adItem")
            return
        }

        // Every accepted item goes through the queue, so an ad that arrives during another one
        // waits its turn rather than interrupting it.
        enqueueAdItem(adItem)

        playNextAdItem()
    }

    private fun enqueueAdItem(adItem: ScheduledAdItem) {
        adItemQueue.add(adItem)
    }

    private fun stopAdItem(resumeMainContentOrAd: Boolean) {
        // The item is captured locally because destroyCurrentAdItem clears currentAdItem before
        // sendAdFinished needs it.
        val adItem = currentAdItem ?: return

        // Clean up ad player
        adPlayer.off(adItem.playbackErrorListener)
        adPlayer.off(::onPlaybackFinished)

        AdPlayerUtils.applyContentDurationReplacement(
            adItem,
            store,
            timeService,
            playbackService,
        ) {
            eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
        }

        destroyCurrentAdItem()
        eventSender.sendAdFinished(adItem)
        adPlayer.stop()

        // A skip or a finished ad moves on to the next queued item, and main content state is
        // applied only when no ad took over.
        if (resumeMainContentOrAd) {
            playNextAdItem()
            // Apply state for main content
            if (!this.isAd()) {
                applyStoreState()
            }
        }
    }

    /**
     * Returns without effect when no item is current.
     */
    private fun destroyCurrentAdItem() {
        val adItem = currentAdItem ?: return

        // Cleanup ad item
        adItem.removeStatusListener(adItemStatusListener)

        // Clean up ad player
        adPlayer.off(adItem.playbackErrorListener)

        adItem.release()

        // Remove metadata from ad item
        clearAdMetadata()

        scheduledAdItemManager.remove(adItem)

        // Unset as current item to ensure future ad items can be started properly
        currentAdItem = null
    }

    /**
     * Registration and loading run as one posted block on the main handler. The Load listener is
     * therefore in place before loadAd, so releaseAd fires for this ad's source.
     */
    private fun AdPlayer.startAdItem(adItem: ScheduledAdItem) {
        mainHandler.post {
            on(SourceEvent.Load::class, ::onSourceLoad)
            on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
            on(PlayerEvent.Error::class.java, adItem.playbackErrorListener)

            loadAd(AdPlayerUtils.mediaFileUrl(adItem))
        }
    }
}
