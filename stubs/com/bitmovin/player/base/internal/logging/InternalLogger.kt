// Stand-in for the player SDK's com.bitmovin.player.base.internal.logging.InternalLogger (not served
// by any registry): debug messages go to the Android log.
package com.bitmovin.player.base.internal.logging

import android.util.Log

internal object InternalLogger {
    fun debug(message: String) {
        Log.d("BitmovinPlayer", message)
    }
}
