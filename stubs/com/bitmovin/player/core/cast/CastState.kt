// Stand-in for the player SDK's com.bitmovin.player.core.cast.CastState (not served by any
// registry): the states of a cast session. The stand-in never casts, so it stays Disconnected.
package com.bitmovin.player.core.cast

internal enum class CastState { Disconnected, Connecting, Connected }
