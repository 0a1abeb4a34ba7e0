package com.bitmovin.player.core.ads

/**
 * Something its owner releases when done with it; it stops listening and acting afterwards.
 */
internal interface Releasable {
    fun release()
}
