/*
 * Two suspending fragment extensions wait 300 ms, set the app-wide resume-reload flag, then pass
 * the click to the presenter, using custom_6 when titleCollections is null. Only playAfterDelay
 * also reports a play conversion to Algolia Insights.
 */
package com.pellefen.pellefen.ui.serieDetail

import android.view.View
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.insights.InsightsEvent
import com.algolia.search.model.insights.UserToken
import com.pellefen.pellefen.ui.App
import kotlinx.coroutines.delay

suspend fun SerieDetailBottomSheetFragment.playAfterDelay(view: View) {
    // This suspends rather than blocks, so callers must run it in a coroutine. Cancelling that
    // coroutine during the wait skips everything below.
    delay(300)

    App.isReloadMediaResume = true

    titleCollections?.let {
        mPresenter.onClickListener(it, view, episodeId, videoType, movieCollectionSelected)
    } ?: mPresenter.onClickListener(custom_6, view, episodeId, videoType, movieCollectionSelected)


    // The conversion is sent only when both IDs are non-empty, and nothing is sent when
    // App.insights is null.
    if (queryID.isNotEmpty() && objectID.isNotEmpty()){
        App.insights?.converted(
            InsightsEvent.Conversion(
                eventName = EventName("play"),
                indexName = IndexName("pellefen-content_PRO"),
                userToken = UserToken(App.userID),
                timestamp = System.currentTimeMillis(),
                queryID = QueryID(queryID),
                resources = InsightsEvent.Resources.ObjectIDs(listOf(ObjectID(objectID)))
            )
        )
    }

}

suspend fun SerieDetailBottomSheetFragment.playResumeAfterDelay(view: View) {
    delay(300)

    App.isReloadMediaResume = true

    titleCollections?.let {
        mPresenter.onClickListener(it, view, episodeId, videoType, movieCollectionSelected)
    } ?: mPresenter.onClickListener(custom_6, view, episodeId, videoType, movieCollectionSelected)
}
