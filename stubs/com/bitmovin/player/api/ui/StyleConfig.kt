// Stand-in for the player SDK's com.bitmovin.player.api.ui.StyleConfig (not served by any
// registry): a plain holder of the UI flags and scaling mode. Nothing reads them, since the
// stand-in draws no UI and no video.
package com.bitmovin.player.api.ui

enum class ScalingMode { Fit }

class StyleConfig(
    var isUiEnabled: Boolean = true,
    var isHideFirstFrame: Boolean = false,
    val scalingMode: ScalingMode = ScalingMode.Fit,
)
