// Stand-in for the player SDK's media enums (com.bitmovin.player.api.media, not served by any
// registry): the values that the app and the web UI bridge pass.
package com.bitmovin.player.api.media

enum class MediaFilter { Strict }

enum class MediaType { Audio, Video }
