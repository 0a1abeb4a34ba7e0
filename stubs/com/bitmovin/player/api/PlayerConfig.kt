// Stand-in for the player SDK's com.bitmovin.player.api.PlayerConfig, PlaybackConfig and
// TweaksConfig (not served by any registry): plain holders, in JSON for the web UI. The stand-in
// Player reads isAutoplayEnabled (play once a source is loaded), isMuted (starting mute state) and
// the advertising schedule; its ad scheduler reads discardAdsWhileCasting.
package com.bitmovin.player.api

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.Serializable

@Serializable
class PlayerConfig(
    val styleConfig: StyleConfig = StyleConfig(),
    val playbackConfig: PlaybackConfig = PlaybackConfig(),
    val advertisingConfig: AdvertisingConfig = AdvertisingConfig(),
    val tweaksConfig: TweaksConfig = TweaksConfig(),
)

@Serializable
class TweaksConfig(
    val discardAdsWhileCasting: Boolean = false,
)

@Serializable
class PlaybackConfig(
    val isAutoplayEnabled: Boolean = false,
    val isMuted: Boolean = false,
    val videoFilter: MediaFilter = MediaFilter.Strict,
)
