// Stand-in for the player SDK's source types (com.bitmovin.player.api.source, not served by any
// registry). SourceConfig and SourceOptions are plain holders (startOffset in seconds from the
// start), in JSON for the web UI. A Source keeps its config, its loading state and the chosen
// subtitle track, and tells its listeners the subtitle tracks of its config when the stand-in
// Player loads it. Nothing is fetched or decoded: a source lists no audio tracks, and every source
// lasts PLAIN_DURATION (600 s), since the app gives no duration.
package com.bitmovin.player.api.source

import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import kotlinx.serialization.Serializable

enum class SourceType { Hls }

enum class TimelineReferencePoint { Start }

enum class LoadingState { Unloaded, Loaded }

@Serializable
class SourceOptions(
    val startOffset: Double = 0.0,
    val startOffsetReference: TimelineReferencePoint = TimelineReferencePoint.Start,
)

@Serializable
class SourceConfig(
    val url: String,
    val type: SourceType,
    val title: String? = null,
    val description: String? = null,
    val posterSource: String? = null,
    val isPosterPersistent: Boolean = false,
    val subtitleTracks: List<SubtitleTrack> = emptyList(),
    val thumbnailTrack: ThumbnailTrack? = null,
    val options: SourceOptions = SourceOptions(),
) {
    companion object {
        // Only HLS is known here, and the app passes an .m3u8 url.
        fun fromUrl(url: String): SourceConfig = SourceConfig(url, SourceType.Hls)
    }
}

class Source private constructor(val config: SourceConfig) {

    internal val duration = PLAIN_DURATION

    var loadingState = LoadingState.Unloaded
        internal set

    val availableAudioTracks = emptyList<AudioTrack>()

    internal var subtitleTrack: SubtitleTrack? = null

    private val listeners = mutableListOf<Pair<Class<*>, EventListener<SourceEvent>>>()

    fun <E : SourceEvent> on(eventClass: Class<E>, eventListener: EventListener<E>) {
        @Suppress("UNCHECKED_CAST")
        listeners += eventClass to (eventListener as EventListener<SourceEvent>)
    }

    // An id that none of the config's tracks has turns subtitles off.
    fun setSubtitleTrack(trackId: String?) {
        subtitleTrack = config.subtitleTracks.firstOrNull { it.id == trackId }
    }

    internal fun emit(event: SourceEvent) {
        listeners.toList().filter { it.first.isInstance(event) }.forEach { it.second.onEvent(event) }
    }

    companion object {
        internal const val PLAIN_DURATION = 600.0

        fun create(sourceConfig: SourceConfig): Source = Source(sourceConfig)
    }
}
