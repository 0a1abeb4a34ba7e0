// Stand-in for the player SDK's com.bitmovin.player.api.PlayerConfig and PlaybackConfig (not
// served by any registry): plain holders. The stand-in Player reads isAutoplayEnabled (play once a
// source is loaded), isMuted (starting mute state) and the advertising schedule.
package com.bitmovin.player.api

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.ui.StyleConfig

class PlayerConfig(
    val styleConfig: StyleConfig = StyleConfig(),
    val playbackConfig: PlaybackConfig = PlaybackConfig(),
    val advertisingConfig: AdvertisingConfig = AdvertisingConfig(),
)

class PlaybackConfig(
    val isAutoplayEnabled: Boolean = false,
    val isMuted: Boolean = false,
    val videoFilter: MediaFilter = MediaFilter.Strict,
)
