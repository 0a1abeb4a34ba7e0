// Stand-in for the player SDK's com.bitmovin.player.core.internal.JsonConverter (not served by any
// registry): the JSON format of the values handed to the web UI, defaults included.
package com.bitmovin.player.core.internal

import kotlinx.serialization.json.Json

internal object JsonConverter {
    val webUi = Json { encodeDefaults = true }
}
