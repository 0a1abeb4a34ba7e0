// Stand-in for the player SDK's com.bitmovin.player.core.adplayer.AdPlayer (not served by any
// registry): the player of an ad's media file, with its own listeners. Nothing is fetched or
// decoded: loadAd announces SourceEvent.Load on the main Looper, and every ad lasts AD_DURATION
// (10 s) of play time, after which PlaybackFinished follows. It never fails, so no Error is emitted.
package com.bitmovin.player.core.adplayer

import android.os.Handler
import android.os.SystemClock
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.event.EventEmitter

internal class AdPlayer(private val handler: Handler) : EventEmitter() {

    val duration = AD_DURATION

    private var position = 0.0
    private var playingSince: Long? = null

    private val loaded = Runnable { emit(SourceEvent.Load()) }

    private val finished = Runnable {
        playingSince = null
        position = duration
        emit(PlayerEvent.PlaybackFinished())
    }

    fun loadAd(url: String) {
        stop()
        handler.post(loaded)
    }

    fun play() {
        if (playingSince != null) return
        playingSince = SystemClock.uptimeMillis()
        handler.postDelayed(finished, ((duration - position) * 1000).toLong())
    }

    fun pause() {
        val since = playingSince ?: return
        position += (SystemClock.uptimeMillis() - since) / 1000.0
        playingSince = null
        handler.removeCallbacks(finished)
    }

    fun stop() {
        handler.removeCallbacks(loaded)
        handler.removeCallbacks(finished)
        playingSince = null
        position = 0.0
    }

    companion object {
        private const val AD_DURATION = 10.0
    }
}
