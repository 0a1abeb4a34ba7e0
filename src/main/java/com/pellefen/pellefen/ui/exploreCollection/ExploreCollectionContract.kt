/*
 * Defines the roles of the explore-collection screen. The view calls the presenter, the presenter
 * asks the interactor for a page, and the interactor reports back through InteractorOutputs, which
 * the presenter implements and passes on to the view.
 */
package com.pellefen.pellefen.ui.exploreCollection

import android.content.Context
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.Media
import io.sentry.SentryLevel
import retrofit2.Response

interface ExploreCollectionContract {
    interface Presenter {
        fun showInitializeView()
        fun getCollectionById(collectionId: String, nextPage: Int)
    }

    interface View {
        fun showInitializeView(collectionName: String?)
        fun setDataExploreCollection(
            dataCollectionListResponse: ArrayList<Media>,
            currentPage: Int?,
            totalPage: Int?,
            collectionId: String
        )
        /**
         * Gate for paging: the view clears it while a page request is in flight, and both success
         * and error paths set it back to true.
         */
        var loadMoreData: Boolean
    }

    interface InteractorOutputs {

        fun getCollectionsByIdOutput(
            dataCollectionListResponse: ArrayList<Media>,
            currentPage: Int?,
            totalPage: Int?,
            collectionId: String
        )

        /**
         * Also used for transport failures, which carry a synthetic response.
         */
        fun getCollectionsByIdOutputError(
            errorCode: Int,
            response: Response<CollectionByIdResponse>
        )
    }

    interface Interactor {
        fun getCollectionById(collectionId: String, currentPage: Int, context: Context)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }

    interface Router
}
