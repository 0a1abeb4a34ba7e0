// Stand-in for the player SDK's com.bitmovin.player.api.Player (not served by any registry): a
// plain player that decodes and draws nothing. It keeps the loaded playlist, the current source,
// position, mute and play state as the app drives them, and emits on the main Looper the events a
// real player would: once loaded, the source's SubtitleTracksChanged, then (with autoplay) play;
// play() gives Play, Playing and, first time per source, RenderFirstFrame; while playing, every
// 250 ms the elapsed time (times playbackSpeed) is added and TimeChanged is emitted; pause() gives
// Paused, seek() Seeked. A source ends after Source.PLAIN_DURATION (600 s): the next source of the
// playlist follows (PlaylistTransition), and after the last one PlaybackFinished. A source whose url
// is not http(s) cannot be fetched: once loaded it gives Error and autoplay does not start it.
// Ads: each load schedules the advertising config's items afresh, and scheduleAd adds one, through
// the SDK's AdScheduler (com.bitmovin.player.core.ads), which starts them when due through
// AdPlaybackManager on the stand-in AdPlayer (10 s each). While an ad plays, isAd is true, play and
// pause act on the ad, and the content's time stands still. AdStarted, AdBreakFinished and AdError
// reach the listeners. IMA ads wait for a PlayerView to show them in.
// Nothing is live or cast, no thumbnail is read, and there are no audio tracks or qualities.
package com.bitmovin.player.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.adplayer.AdPlayer
import com.bitmovin.player.core.ads.AdErrorListener
import com.bitmovin.player.core.ads.AdEventSender
import com.bitmovin.player.core.ads.AdLoader
import com.bitmovin.player.core.ads.AdPlaybackManager
import com.bitmovin.player.core.ads.AdScheduler
import com.bitmovin.player.core.ads.ScheduledAdItem
import com.bitmovin.player.core.ads.ScheduledAdItemManager
import com.bitmovin.player.core.event.EventEmitter
import com.bitmovin.player.core.playback.PlaybackService
import com.bitmovin.player.core.playback.PlaybackStatus
import com.bitmovin.player.core.state.PlayerStore
import com.bitmovin.player.core.time.TimeService
import kotlin.reflect.KClass

class Player private constructor(val config: PlayerConfig) : RemoteControlApi {

    private val handler = Handler(Looper.getMainLooper())
    private val eventEmitter = EventEmitter()
    private val store = PlayerStore()
    private val scopeProvider = ScopeProvider()
    private val timeService = TimeService(this)
    private val scheduledAdItemManager = ScheduledAdItemManager()
    private val adPlayback = AdPlaybackManager(
        AdPlayer(handler), handler, store, scopeProvider, timeService, PlaybackService(this),
        AdEventSender(eventEmitter), eventEmitter, scheduledAdItemManager,
    )
    internal val adScheduler = AdScheduler(
        store, eventEmitter, scopeProvider, config, timeService, AdLoader(handler), adPlayback, null,
        scheduledAdItemManager,
    )
    private val adErrorListener = AdErrorListener { _, code, message, _ ->
        eventEmitter.emit(PlayerEvent.AdError(code, message))
    }
    private var playlist = emptyList<Source>()
    private var lastTick = 0L
    private var firstFrameRendered = false

    var source: Source? = null
        private set
    var currentTime = 0.0
        private set(value) {
            field = value
            store.playbackState.playbackTime.value = value
        }
    var isPlaying = false
        private set(value) {
            field = value
            store.playbackState.status.value = if (value) PlaybackStatus.Playing else PlaybackStatus.Paused
        }
    var isMuted = config.playbackConfig.isMuted
        private set
    val isAd: Boolean
        get() = adPlayback.isAd()
    val isLive = false
    override val isCasting = false
    override val isCastAvailable = false
    val isPaused: Boolean
        get() = source != null && !isPlaying
    val isStalled = false
    val maxTimeShift = 0.0
    val timeShift = 0.0
    val buffer = BufferApi()
    val vr = VrApi()
    var playbackSpeed = 1f
    var volume = 100
    val droppedVideoFrames = 0
    val audio: AudioTrack? = null
    val audioQuality: AudioQuality? = null
    val availableAudioQualities = emptyList<AudioQuality>()
    val playbackAudioData: AudioQuality? = null
    val videoQuality: VideoQuality? = null
    val availableVideoQualities = emptyList<VideoQuality>()
    val playbackVideoData: VideoQuality? = null
    val availableSubtitles: List<SubtitleTrack>
        get() = source?.config?.subtitleTracks ?: emptyList()
    val subtitle: SubtitleTrack?
        get() = source?.subtitleTrack
    val duration: Double
        get() = source?.duration ?: 0.0

    private val tick = object : Runnable {
        override fun run() {
            // While an ad holds the content, its time stands still and the clock only waits.
            if (store.isAdContent) {
                startClock()
                return
            }
            advanceTime()
            emit(PlayerEvent.TimeChanged(currentTime))
            // A listener may have paused or sought meanwhile.
            if (!isPlaying) return
            if (currentTime >= duration) endSource() else startClock()
        }
    }

    private val loaded = Runnable {
        source?.let {
            if (!it.config.url.startsWith("http://", true) && !it.config.url.startsWith("https://", true)) {
                emit(PlayerEvent.Error(SOURCE_ERROR, "The source cannot be loaded: \"${it.config.url}\""))
                return@Runnable
            }
            it.loadingState = LoadingState.Loaded
            it.emit(SourceEvent.SubtitleTracksChanged(it.config.subtitleTracks))
        }
        if (config.playbackConfig.isAutoplayEnabled) play()
    }

    fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.on(eventClass, action)
    }

    fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.off(action)
    }

    fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<E>) {
        eventEmitter.on(eventClass, eventListener)
    }

    // A new playlist gets the advertising schedule afresh.
    fun load(playlistConfig: PlaylistConfig) {
        stopClock()
        isPlaying = false
        playlist = playlistConfig.sources.toList()
        startSource(playlist.firstOrNull())
        adScheduler.clearSchedule()
        config.advertisingConfig.schedule.forEach { scheduleAd(it) }
        handler.removeCallbacks(loaded)
        handler.post(loaded)
    }

    fun load(source: Source) = load(PlaylistConfig(listOf(source)))

    fun play() {
        if (isAd) {
            adPlayback.play()
            return
        }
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
        if (isAd) {
            adPlayback.pause()
            return
        }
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

    // The SDK's own repositioning of the content (an ad replacing part of it): no Seeked, which is
    // for the seeks the app asks for.
    internal fun moveContent(time: Double) {
        if (source == null) return
        lastTick = SystemClock.uptimeMillis()
        currentTime = time.coerceIn(0.0, duration)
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
        adScheduler.scheduleAdItem(ScheduledAdItem(adItem, adErrorListener))
    }

    fun setSubtitle(trackId: String?) {
        source?.setSubtitleTrack(trackId)
    }

    // No source lists audio tracks or qualities here, so there is nothing to select.
    fun setAudio(trackId: String) {
    }

    fun setAudioQuality(qualityId: String) {
    }

    fun setVideoQuality(qualityId: String) {
    }

    fun getThumbnail(time: Double): Thumbnail? = null

    override fun castVideo() {
    }

    override fun castStop() {
    }

    // Releases the player: a pending start is dropped, its clock stops for good and its ads are
    // released.
    fun destroy() {
        handler.removeCallbacks(loaded)
        if (isAd) adPlayback.pause()
        stopClock()
        isPlaying = false
        adScheduler.release()
        adPlayback.release()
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
        next.loadingState = LoadingState.Loaded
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
        currentTime = (currentTime + (now - lastTick) * playbackSpeed / 1000.0).coerceAtMost(duration)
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

    private fun emit(event: Event) {
        eventEmitter.emit(event)
    }

    companion object {
        private const val TICK_MS = 250L
        private const val SOURCE_ERROR = 2000

        fun create(context: Context, playerConfig: PlayerConfig): Player = Player(playerConfig)
    }
}
