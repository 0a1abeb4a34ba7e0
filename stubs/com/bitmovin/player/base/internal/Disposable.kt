// Stand-in for the player SDK's com.bitmovin.player.base.internal.Disposable (not served by any
// registry): something its owner disposes of when done with it.
package com.bitmovin.player.base.internal

internal interface Disposable {
    fun dispose()
}
