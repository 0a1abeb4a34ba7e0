// Stand-in for the player SDK's com.bitmovin.player.api.media.audio.AudioTrack (not served by any
// registry): an audio track by id. The stand-in decodes nothing, so no source lists one.
package com.bitmovin.player.api.media.audio

import kotlinx.serialization.Serializable

@Serializable
class AudioTrack(val id: String)
