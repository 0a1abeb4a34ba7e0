/*
 * Exposes player, user interface, cast and VR controls to the JavaScript of a web-based UI through
 * methods marked with JavascriptInterface. Getters return either primitives or JSON strings
 * encoded with JsonConverter.webUi, and setters that take structured values decode them from JSON
 * in the same format. Most calls go straight to the player, UI or cast API on the calling thread.
 * Play, pause, seek and time shift instead run in coroutines of a scope the bridge owns, and
 * dispose cancels that scope. The UI lifecycle callbacks (readiness, UI sizes, unsupported
 * version) are passed on to the wrapped PlayerUiListener.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.JavascriptInterface

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThumbnailHelper

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Bridge to allow base UI to make API calls through its JavaScript interface.
 */

internal class PlayerWebBridge(
    private val player: Player,
    private val userInterface: UserInterfaceApi,
    private val playerUiListener: PlayerUiListener,
    private val cast: RemoteControlApi,
    scopeProvider: ScopeProvider
) : PlayerUiListener, Disposable {

    /**
     * The bridge owns this scope, and only pause, play, seek and timeShift launch into it, so
     * those four calls run in its coroutines rather than directly on the calling thread.
     */
    private val scope = scopeProvider.createMainScope()

    /**
     * After cancellation, coroutines launched by pause, play, seek and timeShift are cancelled
     * before their bodies run, so those calls do nothing. Every other bridge method still reaches
     * the player directly.
     */
    override fun dispose() {
        scope.cancel()
    }

    @JavascriptInterface
    fun castStop() {
        cast.castStop()
    }

    @JavascriptInterface
    fun castVideo() {
        cast.castVideo()
    }

    @JavascriptInterface
    fun disableGyroscope() {
        player.vr.isGyroscopeEnabled = false
    }

    @JavascriptInterface
    fun enableGyroscope() {
        player.vr.isGyroscopeEnabled = true
    }

    @JavascriptInterface
    fun enterFullscreen() {
        userInterface.enterFullscreen()
    }

    @JavascriptInterface
    fun enterPictureInPicture() {
        userInterface.enterPictureInPicture()
    }

    @JavascriptInterface
    fun exitFullscreen() {
        userInterface.exitFullscreen()
    }

    @JavascriptInterface
    fun exitPictureInPicture() {
        userInterface.exitPictureInPicture()
    }

    @JavascriptInterface
    fun getAudio(): String {
        return JsonConverter.webUi.encodeToString(player.audio)
    }

    @JavascriptInterface
    fun getAudioBufferLength(): Double {
        // Reports only the forward buffer duration of the audio track, as the level of the
        // ForwardDuration reading; getVideoBufferLength does the same for video.
        return player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Audio).level
    }

    @JavascriptInterface
    fun getAudioQuality(): String {
        return JsonConverter.webUi.encodeToString(player.audioQuality)
    }

    @JavascriptInterface
    fun getAvailableAudio(): String {
        // When there is no source, an empty list is encoded, so JavaScript receives "[]" rather
        // than null.
        val availableAudioTracks: List<AudioTrack> = player.source?.availableAudioTracks ?: emptyList()
        return JsonConverter.webUi.encodeToString(availableAudioTracks)
    }

    @JavascriptInterface
    fun getAvailableAudioQualities(): String {
        return JsonConverter.webUi.encodeToString(player.availableAudioQualities)
    }

    @JavascriptInterface
    fun getAvailableSubtitles(): String {
        return JsonConverter.webUi.encodeToString(player.availableSubtitles)
    }

    @JavascriptInterface
    fun getAvailableVideoQualities(): String {
        return JsonConverter.webUi.encodeToString(player.availableVideoQualities)
    }

    @JavascriptInterface
    fun getConfig(): String {
        return JsonConverter.webUi.encodeToString(player.config)
    }

    @JavascriptInterface
    fun getCurrentTime(): Double {
        return player.currentTime
    }

    @JavascriptInterface
    fun getDroppedVideoFrames(): Int {
        return player.droppedVideoFrames
    }

    @JavascriptInterface
    fun getDuration(): Double {
        // Negative durations are clamped, so a player duration of -1.0 is reported as 0.0.
        return player.duration.coerceAtLeast(0.0)
    }

    @JavascriptInterface
    fun getMaxTimeShift(): Double {
        return player.maxTimeShift
    }

    @JavascriptInterface
    fun getPlaybackAudioData(): String {
        return JsonConverter.webUi.encodeToString(player.playbackAudioData)
    }

    @JavascriptInterface
    fun getPlaybackSpeed(): Float {
        return player.playbackSpeed
    }

    @JavascriptInterface
    fun getPlaybackVideoData(): String {
        return JsonConverter.webUi.encodeToString(player.playbackVideoData)
    }

    @JavascriptInterface
    fun getSource(): String? {
        // The source config is serialized only once loading has finished; with no source, or a
        // source still loading, JavaScript gets null.
        return if (player.source?.loadingState === LoadingState.Loaded) {
            JsonConverter.webUi.encodeToString(player.source?.config)
        } else null
    }

    @JavascriptInterface
    fun getStereo(): Boolean {
        return player.vr.isStereo
    }

    @JavascriptInterface
    fun getSubtitle(): String {
        return JsonConverter.webUi.encodeToString(player.subtitle)
    }

    @JavascriptInterface
    fun getThumbnail(time: Double): String {
        // The lookup may return null, in which case no URI rewriting happens and the encoded
        // result is the JSON null.
        val oldThumbnail = player.getThumbnail(time)

        // Line breaks in file URIs are escaped so the web UI receives a valid URI
        val newThumbnail = oldThumbnail?.let {
            if (it.uri.scheme == "file") {
                val replacedUri =
                    Uri.parse(it.uri.toString().replace("\n", "%0A"))
                ThumbnailHelper.generateThumbnailWithNewUri(it, replacedUri)
            } else {
                it
            }
        }
        return JsonConverter.webUi.encodeToString(newThumbnail)
    }

    @JavascriptInterface
    fun getTimeShift(): Double {
        return player.timeShift
    }

    @JavascriptInterface
    fun getVideoBufferLength(): Double {
        return player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).level
    }

    @JavascriptInterface
    fun getVideoQuality(): String {
        return JsonConverter.webUi.encodeToString(player.videoQuality)
    }

    @JavascriptInterface
    fun getViewingDirection(): String {
        return JsonConverter.webUi.encodeToString(player.vr.viewingDirection)
    }

    @JavascriptInterface
    fun getViewingDirectionChangeEventInterval(): Double {
        return player.vr.viewingDirectionChangeEventInterval
    }

    @JavascriptInterface
    fun getViewingDirectionChangeThreshold(): Double {
        return player.vr.viewingDirectionChangeThreshold
    }

    @JavascriptInterface
    fun getVolume(): Int {
        return player.volume
    }

    @JavascriptInterface
    fun isCastAvailable(): Boolean {
        return cast.isCastAvailable
    }

    @JavascriptInterface
    fun isCasting(): Boolean {
        return cast.isCasting
    }

    @JavascriptInterface
    fun isFullscreen(): Boolean {
        return userInterface.isFullscreen
    }

    @JavascriptInterface
    fun isGyroscopeEnabled(): Boolean {
        return player.vr.isGyroscopeEnabled
    }

    @JavascriptInterface
    fun isLive(): Boolean {
        return player.isLive
    }

    @JavascriptInterface
    fun isMuted(): Boolean {
        return player.isMuted
    }

    @JavascriptInterface
    fun isPaused(): Boolean {
        return player.isPaused
    }

    @JavascriptInterface
    fun isPictureInPicture(): Boolean {
        return userInterface.isPictureInPicture
    }

    @JavascriptInterface
    fun isPictureInPictureAvailable(): Boolean {
        return userInterface.isPictureInPictureAvailable
    }

    @JavascriptInterface
    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    @JavascriptInterface
    fun isStalled(): Boolean {
        return player.isStalled
    }

    @JavascriptInterface
    fun moveViewingDirection(directionString: String?) {
        // A null argument moves by the zero vector (0, 0, 0); otherwise the string must be a JSON
        // Vector3, and malformed JSON makes decodeFromString throw before the player is called.
        val direction = if (directionString == null) Vector3(0.0, 0.0, 0.0) else JsonConverter.webUi.decodeFromString<Vector3>(directionString)
        player.vr.moveViewingDirection(direction)
    }

    @JavascriptInterface
    fun mute() {
        player.mute()
    }

    @JavascriptInterface
    override fun onUnsupportedUiVersionDetected() {
        // The bridge itself implements PlayerUiListener, so this JavaScript callback and the
        // listener callback share a name; the call is only forwarded.
        playerUiListener.onUnsupportedUiVersionDetected()
    }

    @JavascriptInterface
    fun pause() {
        // Launched in the bridge scope, so the call returns to JavaScript before the player has
        // paused, and it has no effect once dispose has run.
        scope.launch {
            player.pause()
        }
    }

    @JavascriptInterface
    fun play() {
        // Like pause, the play request runs asynchronously in the bridge scope and is dropped
        // after dispose.
        scope.launch {
            player.play()
        }
    }

    @JavascriptInterface
    fun seek(time: Double) {
        // The time from JavaScript is passed on unchanged inside a coroutine; the JavaScript call
        // does not wait for the seek.
        scope.launch {
            player.seek(time)
        }
    }

    @JavascriptInterface
    fun setAudio(trackId: String) {
        player.setAudio(trackId)
    }

    @JavascriptInterface
    fun setAudioQuality(qualityId: String) {
        player.setAudioQuality(qualityId)
    }

    @JavascriptInterface
    fun setPlaybackSpeed(speed: Float) {
        // The speed is passed to the player as given, with no range check in the bridge.
        player.playbackSpeed = speed
    }

    @JavascriptInterface
    fun setStereo(enableStereo: Boolean) {
        player.vr.isStereo = enableStereo
    }

    @JavascriptInterface
    fun setSubtitle(trackId: String?) {
        // A null track id from JavaScript is handed to the player unchanged.
        player.setSubtitle(trackId)
    }

    @JavascriptInterface
    override fun setUiSizes(head: Double, bottom: Double) {
        // Header and bottom sizes from the web UI are forwarded unchanged to the listener.
        playerUiListener.setUiSizes(head, bottom)
    }

    @JavascriptInterface
    fun setVideoQuality(qualityId: String) {
        player.setVideoQuality(qualityId)
    }

    @JavascriptInterface
    fun setViewingDirection(viewingDirectionString: String?) {
        // Both a null argument and the JSON literal null leave viewingDirection null. Any other
        // string must decode as a ViewingDirection, or decodeFromString throws.
        val viewingDirection = if (viewingDirectionString != null) JsonConverter.webUi.decodeFromString<ViewingDirection?>(viewingDirectionString) else null
        player.vr.viewingDirection = viewingDirection
    }

    @JavascriptInterface
    fun setViewingDirectionChangeEventInterval(interval: Double) {
        // The interval is written straight to the VR API; getViewingDirectionChangeEventInterval
        // reads the same property back.
        player.vr.viewingDirectionChangeEventInterval = interval
    }

    @JavascriptInterface
    fun setViewingDirectionChangeThreshold(threshold: Double) {
        // The threshold is written straight to the VR API; getViewingDirectionChangeThreshold
        // reads the same property back.
        player.vr.viewingDirectionChangeThreshold = threshold
    }

    @JavascriptInterface
    fun setVolume(volume: Int) {
        // The volume integer from JavaScript is assigned as given; any clamping is left to the
        // player.
        player.volume = volume
    }

    @JavascriptInterface
    fun timeShift(time: Double) {
        // Runs in the bridge scope like seek, with the time offset passed on unchanged.
        scope.launch {
            player.timeShift(time)
        }
    }

    @JavascriptInterface
    override fun uiReady() {
        // Readiness of the web UI is only forwarded; the bridge keeps no state about it.
        playerUiListener.uiReady()
    }

    @JavascriptInterface
    fun unmute() {
        // Unlike play and pause, mute and unmute call the player directly on the calling thread.
        player.unmute()
    }
}
