// Stand-in for the player SDK's VR API (com.bitmovin.player.api.vr, not served by any registry):
// the VR settings of a player, kept as set. The stand-in plays no VR content, so there is no view
// for moveViewingDirection to move.
package com.bitmovin.player.api.vr

import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

class VrApi internal constructor() {
    var isGyroscopeEnabled = false
    var isStereo = false
    var viewingDirection: ViewingDirection? = null
    var viewingDirectionChangeEventInterval = 0.0
    var viewingDirectionChangeThreshold = 0.0

    fun moveViewingDirection(direction: Vector3) {
    }
}
