// Stand-in for the player SDK's VR orientation types (com.bitmovin.player.api.vr.orientation, not
// served by any registry): plain holders, in JSON for the web UI.
package com.bitmovin.player.api.vr.orientation

import kotlinx.serialization.Serializable

@Serializable
class Vector3(val x: Double, val y: Double, val z: Double)

@Serializable
class ViewingDirection(val pitch: Double, val roll: Double, val yaw: Double)
