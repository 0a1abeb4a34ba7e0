/*
 * Runs the same steps as playFromClick: it suspends 300 ms, sets playPressed, forwards the click
 * with titleCollections or "Navegacion Interna", then sends a "play" conversion when both queryID
 * and objectID are non-empty.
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

internal suspend fun MovieDetailBottomSheetFragment.playFromResume(view: View) {
    delay(300)
    playPressed = true
    titleCollections?.let { mPresenter.onClickListener(it, view, videoId, videoType, movieCollectionSelected) } ?: mPresenter.onClickListener("Navegacion Interna", view, videoId, videoType, movieCollectionSelected)
    // Report the play as a search conversion when it came from a search result
    if(queryID.isNotEmpty() && objectID.isNotEmpty()) {
        // The conversion names queryID and objectID, tying the play to the search query and result
        // it came from.
        App.insights?.converted(InsightsEvent.Conversion(EventName("play"), IndexName("pellefen-content_PRO"), UserToken(App.userID), System.currentTimeMillis(), QueryID(queryID), InsightsEvent.Resources.ObjectIDs(listOf(
            ObjectID(objectID)))))
    }
}
