// Stand-in for the player SDK's com.bitmovin.player.api.ui.UserInterfaceApi (not served by any
// registry): the fullscreen and picture-in-picture controls of a PlayerView.
package com.bitmovin.player.api.ui

interface UserInterfaceApi {
    val isFullscreen: Boolean
    val isPictureInPicture: Boolean
    val isPictureInPictureAvailable: Boolean

    fun enterFullscreen()

    fun exitFullscreen()

    fun enterPictureInPicture()

    fun exitPictureInPicture()
}
