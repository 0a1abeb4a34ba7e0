/*
 * Forwards a trailer tap after 300 ms, with the trailer id as video id and "TRAILER" as video
 * type; unlike the play helpers, it neither sets playPressed nor sends a conversion.
 */
package com.pellefen.pellefen.ui.movieDetail

import android.view.View
import kotlinx.coroutines.delay

internal suspend fun MovieDetailBottomSheetFragment.playTrailerAfterDelay(btn: View, trailerId: String) {
    delay(300)
    titleCollections?.let { mPresenter.onClickListener(it, btn, trailerId, "TRAILER", movieCollectionSelected) } ?: mPresenter.onClickListener("Navegacion Interna", btn, trailerId, "TRAILER", movieCollectionSelected)
}
