// Stand-in for the player SDK's buffer API (com.bitmovin.player.api.buffer, not served by any
// registry): the stand-in Player downloads nothing, so every buffer level is 0 seconds.
package com.bitmovin.player.api.buffer

import com.bitmovin.player.api.media.MediaType

enum class BufferType { ForwardDuration }

class BufferLevel(val level: Double)

class BufferApi internal constructor() {
    fun getLevel(type: BufferType, media: MediaType): BufferLevel = BufferLevel(0.0)
}
