// Stand-in for the player SDK's com.bitmovin.player.api.Player (not served by any registry): a
// plain player that decodes and draws nothing. It keeps the loaded playlist, the current source,
// position, mute and play state as the app drives them, and emits on the main Looper the events a
// real player would: once loaded, the source's SubtitleTracksChanged, then (with autoplay) play;
// play() gives Play, Playing and, first time per source, RenderFirstFrame; while playing, every
// 250 ms the elapsed time is added and TimeChanged is emitted; pause() gives Paused, seek() Seeked.
// A source ends after Source.PLAIN_DURATION (600 s): the next source of the playlist follows
// (PlaylistTransition), and after the last one PlaybackFinished. Ads: the advertising schedule and
// scheduleAd items are only kept in adItems; no ad plays, so isAd stays false. Nothing is live or
// cast, and no thumbnail is read.
package com.bitmovin.player.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import kotlin.reflect.KClass

class Player private constructor(val config: PlayerConfig) {

    internal val adItems = config.advertisingConfig.schedule.toMutableList()

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<Pair<Class<*>, Any>>()
    private var playlist = emptyList<Source>()
    private var lastTick = 0L
    private var firstFrameRendered = false

    var source: Source? = null
        private set
    var currentTime = 0.0
        private set
    var isPlaying = false
        private set
    var isMuted = config.playbackConfig.isMuted
        private set
    val isAd = false
    val isLive = false
    val isCasting = false
    val maxTimeShift = 0.0
    val timeShift = 0.0
    val buffer = BufferApi()
    val duration: Double
        get() = source?.duration ?: 0.0

    private val tick = object : Runnable {
        override fun run() {
            advanceTime()
            emit(PlayerEvent.TimeChanged(currentTime))
            // A listener may have paused or sought meanwhile.
            if (!isPlaying) return
            if (currentTime >= duration) endSource() else startClock()
        }
    }

    private val loaded = Runnable {
        source?.let { it.emit(SourceEvent.SubtitleTracksChanged(it.config.subtitleTracks)) }
        if (config.playbackConfig.isAutoplayEnabled) play()
    }

    fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        listeners += eventClass.java to action
    }

    // Bound references such as ::onPause made at different places are equal, so they match here.
    fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        listeners.remove(eventClass.java to action)
    }

    fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<E>) {
        listeners += eventClass to eventListener
    }

    fun load(playlistConfig: PlaylistConfig) {
        stopClock()
        isPlaying = false
        playlist = playlistConfig.sources.toList()
        startSource(playlist.firstOrNull())
        handler.removeCallbacks(loaded)
        handler.post(loaded)
    }

    fun load(source: Source) = load(PlaylistConfig(listOf(source)))

    fun play() {
        if (source == null || isPlaying) return
        isPlaying = true
        emit(PlayerEvent.Play(currentTime))
        emit(PlayerEvent.Playing(currentTime))
        if (!firstFrameRendered) {
            firstFrameRendered = true
            emit(PlayerEvent.RenderFirstFrame())
        }
        if (isPlaying) startClock()
    }

    fun pause() {
        if (!isPlaying) return
        advanceTime()
        stopClock()
        isPlaying = false
        emit(PlayerEvent.Paused(currentTime))
    }

    fun seek(time: Double) {
        if (source == null) return
        lastTick = SystemClock.uptimeMillis()
        currentTime = time.coerceIn(0.0, duration)
        emit(PlayerEvent.Seeked())
    }

    // Time shifting applies to live streams only, and nothing is live here.
    fun timeShift(offset: Double) {
    }

    fun mute() {
        isMuted = true
    }

    fun unmute() {
        isMuted = false
    }

    fun scheduleAd(adItem: AdItem) {
        adItems += adItem
    }

    fun getThumbnail(time: Double): Thumbnail? = null

    fun castStop() {
    }

    // Lifecycle stop: a pending start is dropped and playback pauses.
    fun onStop() {
        handler.removeCallbacks(loaded)
        pause()
    }

    private fun startSource(next: Source?) {
        source = next
        firstFrameRendered = false
        currentTime = next?.let { it.config.options.startOffset.coerceIn(0.0, it.duration) } ?: 0.0
    }

    private fun endSource() {
        stopClock()
        val next = playlist.getOrNull(playlist.indexOf(source) + 1)
        if (next == null) {
            isPlaying = false
            emit(PlayerEvent.PlaybackFinished())
            return
        }
        startSource(next)
        emit(PlayerEvent.PlaylistTransition())
        next.emit(SourceEvent.SubtitleTracksChanged(next.config.subtitleTracks))
        if (isPlaying) {
            firstFrameRendered = true
            emit(PlayerEvent.RenderFirstFrame())
            startClock()
        }
    }

    private fun advanceTime() {
        val now = SystemClock.uptimeMillis()
        currentTime = (currentTime + (now - lastTick) / 1000.0).coerceAtMost(duration)
        lastTick = now
    }

    private fun startClock() {
        lastTick = SystemClock.uptimeMillis()
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, TICK_MS)
    }

    private fun stopClock() {
        handler.removeCallbacks(tick)
    }

    @Suppress("UNCHECKED_CAST")
    private fun emit(event: Event) {
        listeners.toList().filter { it.first.isInstance(event) }.forEach { (_, action) ->
            if (action is EventListener<*>) (action as EventListener<Event>).onEvent(event)
            else (action as (Event) -> Unit)(event)
        }
    }

    companion object {
        private const val TICK_MS = 250L

        fun create(context: Context, playerConfig: PlayerConfig): Player = Player(playerConfig)
    }
}
