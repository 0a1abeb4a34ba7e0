/*
 * Click handler, usable wherever a (View) -> Unit function is expected, that toggles the Bitmovin
 * player's mute state and swaps btnVolume's icon to match.
 */
package com.pellefen.pellefen.ui.movieDetail

import android.view.View
import androidx.core.content.ContextCompat
import com.bitmovin.player.api.Player
import com.pellefen.pellefen.R

internal class VolumeToggleListener(private val player: Player, private val fragment: MovieDetailBottomSheetFragment) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        // The branch reads the state before the toggle, so the icon shows the new state: unmuting
        // shows ic_volume_on and muting shows ic_volume_off.
        if (player.isMuted) {
            player.unmute()
            fragment.bView.btnVolume.icon = ContextCompat.getDrawable(
                fragment.bView.btnVolume.context,
                R.drawable.ic_volume_on
            )
        } else {
            player.mute()
            fragment.bView.btnVolume.icon = ContextCompat.getDrawable(
                fragment.bView.btnVolume.context,
                R.drawable.ic_volume_off
            )
        }
    }
}
