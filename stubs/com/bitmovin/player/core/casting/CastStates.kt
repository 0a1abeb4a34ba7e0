// Stand-in for the player SDK's isCasting (com.bitmovin.player.core.casting, not served by any
// registry): the player casts while a cast session is connected.
package com.bitmovin.player.core.casting

import com.bitmovin.player.core.cast.CastState

internal val CastState.isCasting: Boolean
    get() = this == CastState.Connected
