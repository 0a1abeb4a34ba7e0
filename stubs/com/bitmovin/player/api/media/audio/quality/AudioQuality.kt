// Stand-in for the player SDK's com.bitmovin.player.api.media.audio.quality.AudioQuality (not served
// by any registry): an audio quality by id. The stand-in decodes nothing, so it offers none.
package com.bitmovin.player.api.media.audio.quality

import kotlinx.serialization.Serializable

@Serializable
class AudioQuality(val id: String)
