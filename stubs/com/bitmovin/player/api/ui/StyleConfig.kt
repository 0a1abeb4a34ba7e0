// Stand-in for the player SDK's com.bitmovin.player.api.ui.StyleConfig (not served by any
// registry): a plain holder of the UI flags and scaling mode, in JSON for the web UI. A PlayerView
// gives its player a web UI when isUiEnabled is set; nothing reads the rest, since the stand-in
// draws no video.
package com.bitmovin.player.api.ui

import kotlinx.serialization.Serializable

enum class ScalingMode { Fit }

@Serializable
class StyleConfig(
    var isUiEnabled: Boolean = true,
    var isHideFirstFrame: Boolean = false,
    val scalingMode: ScalingMode = ScalingMode.Fit,
)
