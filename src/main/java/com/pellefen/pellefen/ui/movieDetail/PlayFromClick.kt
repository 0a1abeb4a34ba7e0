/*
 * Handles a play tap: after suspending for a short time, it marks play as pressed, forwards the
 * click to the presenter and, for a search hit, reports an Algolia insights conversion.
 */
package com.pellefen.pellefen.ui.movieDetail

import android.view.View
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.insights.InsightsEvent
import com.algolia.search.model.insights.UserToken
import com.pellefen.pellefen.ui.App
import kotlinx.coroutines.delay

internal suspend fun MovieDetailBottomSheetFragment.playFromClick(view: View) {
    // 300 ms; the coroutine suspends rather than blocking the calling thread.
    delay(300)
    playPressed = true
    // When titleCollections is null, the literal "Navegacion Interna" is sent as the collection
    // label.
    titleCollections?.let { mPresenter.onClickListener(it, view, videoId, videoType, movieCollectionSelected) } ?: mPresenter.onClickListener("Navegacion Interna", view, videoId, videoType, movieCollectionSelected)
    // Report the play as a search conversion when it came from a search result
    if(queryID.isNotEmpty() && objectID.isNotEmpty()) {
        // App.insights is nullable, so the event is dropped silently when it is null; the
        // timestamp is the current epoch time in milliseconds.
        App.insights?.converted(InsightsEvent.Conversion(EventName("play"), IndexName("pellefen-content_PRO"), UserToken(App.userID), System.currentTimeMillis(), QueryID(queryID), InsightsEvent.Resources.ObjectIDs(listOf(
            ObjectID(objectID)))))
    }
}
