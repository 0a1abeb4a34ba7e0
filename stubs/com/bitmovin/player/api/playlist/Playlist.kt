// Stand-in for the player SDK's playlist types (com.bitmovin.player.api.playlist, not served by
// any registry): plain holders. The stand-in Player plays the sources one after another; it does
// not act on the options (nothing preloads, and the last source ends playback).
package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

enum class ReplayMode { Playlist }

class PlaylistOptions(
    val preloadAllSources: Boolean = false,
    val replayMode: ReplayMode? = null,
)

class PlaylistConfig(
    val sources: List<Source>,
    val options: PlaylistOptions = PlaylistOptions(),
)
