package com.bitmovin.player.core.ads

import android.os.Handler
import com.bitmovin.player.core.adplayer.AdPlayer
import com.bitmovin.player.core.playback.PlaybackService
import com.bitmovin.player.core.state.PlayerStore
import com.bitmovin.player.core.time.TimeService

internal object AdPlayerUtils {
    fun play(adPlayer: AdPlayer, mainHandler: Handler) {
        mainHandler.post { adPlayer.play() }
    }

    fun pause(adPlayer: AdPlayer, mainHandler: Handler) {
        mainHandler.post { adPlayer.pause() }
    }

    /**
     * No VAST is read, so an ad's media file is the URL of the item's first source ("" without
     * sources).
     */
    fun mediaFileUrl(adItem: ScheduledAdItem): String {
        return adItem.adItem.sources.firstOrNull()?.tag.orEmpty()
    }

    /**
     * The ad stands for replaceContentDuration seconds of content: the content moves on by that
     * much (up to its end), and onApplied follows. Nothing is done for 0 or less.
     */
    fun applyContentDurationReplacement(
        adItem: ScheduledAdItem,
        store: PlayerStore,
        timeService: TimeService,
        playbackService: PlaybackService,
        onApplied: () -> Unit,
    ) {
        val replaceContentDuration = adItem.adConfig.replaceContentDuration
        if (replaceContentDuration <= 0) {
            return
        }

        val contentTime = store.playbackState.playbackTime.value + replaceContentDuration
        playbackService.seek(contentTime.coerceAtMost(timeService.getDuration()))
        onApplied()
    }
}
