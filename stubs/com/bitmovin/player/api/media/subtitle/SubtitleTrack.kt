// Stand-in for the player SDK's com.bitmovin.player.api.media.subtitle.SubtitleTrack (not served
// by any registry): a plain holder of a subtitle file's url, type, label and language, with an id
// made up (a random UUID) when the track is built; in JSON for the web UI.
package com.bitmovin.player.api.media.subtitle

import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
class SubtitleTrack(
    val url: String?,
    val mimeType: String? = null,
    val label: String? = null,
    val isDefault: Boolean = false,
    val language: String? = null,
    val isForced: Boolean = false,
) {
    val id: String = UUID.randomUUID().toString()
}
