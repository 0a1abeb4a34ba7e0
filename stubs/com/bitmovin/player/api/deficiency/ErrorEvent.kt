// Stand-in for the player SDK's com.bitmovin.player.api.deficiency.ErrorEvent (not served by any
// registry): what an error event carries, a numeric code and a message.
package com.bitmovin.player.api.deficiency

interface ErrorEvent {
    val code: Int
    val message: String
}
