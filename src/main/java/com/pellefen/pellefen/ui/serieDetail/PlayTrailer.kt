/*
 * After a 300 ms pause, passes the trailer id to the presenter as type TRAILER, with a fixed label
 * when titleCollections is null.
 */
package com.pellefen.pellefen.ui.serieDetail

import android.view.View
import kotlinx.coroutines.delay

suspend fun SerieDetailBottomSheetFragment.playTrailer(btn: View, trailerId: String) {
    delay(300)
    titleCollections?.let {
        mPresenter.onClickListener(it, btn, trailerId, "TRAILER", movieCollectionSelected)
    } ?: mPresenter.onClickListener("Navegacion Interna", btn, trailerId, "TRAILER", movieCollectionSelected)
}
