// Stand-in for the player SDK's com.bitmovin.player.api.media.video.quality.VideoQuality (not served
// by any registry): a video quality by id. The stand-in decodes nothing, so it offers none.
package com.bitmovin.player.api.media.video.quality

import kotlinx.serialization.Serializable

@Serializable
class VideoQuality(val id: String)
