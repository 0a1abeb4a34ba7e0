// Stand-in for the player SDK's com.bitmovin.player.casting.BitmovinCastManager (not served by any
// registry): one shared instance that reports casting as unavailable and not connected; updating
// the context and showing the device dialog do nothing.
package com.bitmovin.player.casting

import android.content.Context

class BitmovinCastManager private constructor() {

    val isCastAvailable = false

    val isConnected = false

    fun updateContext(context: Context) {
    }

    fun showDialog() {
    }

    companion object {
        private val instance = BitmovinCastManager()

        fun initialize() {
        }

        fun getInstance(): BitmovinCastManager = instance
    }
}
