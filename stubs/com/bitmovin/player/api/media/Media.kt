// Stand-in for the player SDK's media enums (com.bitmovin.player.api.media, not served by any
// registry): the one value of each that the app passes.
package com.bitmovin.player.api.media

enum class MediaFilter { Strict }

enum class MediaType { Video }
