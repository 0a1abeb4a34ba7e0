// Stand-in for the player SDK's events (com.bitmovin.player.api.event, not served by any registry):
// the event types the app listens for or builds, each carrying only the fields the app reads, and
// those the ad classes emit (Info, Warning, AdScheduled) or hear from the ad player (Load). The
// stand-in Player, its ad player and Source emit them; cast and DVR events are never emitted
// (nothing casts and nothing is live).
package com.bitmovin.player.api.event

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

abstract class Event

fun interface EventListener<E : Event> {
    fun onEvent(event: E)
}

abstract class PlayerEvent : Event() {
    class Play(val time: Double) : PlayerEvent()
    class Playing(val time: Double) : PlayerEvent()
    class Paused(val time: Double) : PlayerEvent()
    class TimeChanged(val time: Double) : PlayerEvent()
    class Seeked : PlayerEvent()
    class RenderFirstFrame : PlayerEvent()
    class PlaylistTransition : PlayerEvent()
    class PlaybackFinished : PlayerEvent()
    class DvrWindowExceeded : PlayerEvent()
    class CastStarted(val deviceName: String?) : PlayerEvent()
    class CastTimeUpdated : PlayerEvent()
    class CastStopped : PlayerEvent()
    class AdStarted(val ad: Ad?) : PlayerEvent()
    class AdBreakFinished(val adBreak: AdBreak?) : PlayerEvent()
    class AdError(val code: Int, val message: String?) : PlayerEvent()
    class AdScheduled(val numberOfAds: Int) : PlayerEvent()
    class Info(val message: String) : PlayerEvent()
    class Warning(val code: PlayerWarningCode, val message: String) : PlayerEvent()
    class Error(override val code: Int, override val message: String) : PlayerEvent(), ErrorEvent
}

abstract class SourceEvent : Event() {
    class Load : SourceEvent()
    class SubtitleTracksChanged(val newSubtitleTracks: List<SubtitleTrack>) : SourceEvent()
}
