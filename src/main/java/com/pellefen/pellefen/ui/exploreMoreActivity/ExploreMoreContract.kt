/*
 * Declares the contracts of the explore-more screen. The view renders pages and loading skeletons,
 * and the presenter handles initialization, page requests and item clicks. The interactor talks to
 * the network and the reporting services, then reports results back through InteractorOutputs.
 */
package com.pellefen.pellefen.ui.exploreMoreActivity

import android.content.Context
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.utils.AnalyticsFunnel
import io.sentry.SentryLevel
import retrofit2.Response

interface ExploreMoreContract {

    interface View{
        fun showInitializeView(collectionName: String?)
        fun setDataExploreMore(
            dataExploreMoreListResponse: java.util.ArrayList<Media>,
            bufferDataExploreMore: java.util.ArrayList<Media>,
            currentPage: kotlin.Int?,
            totalItems: kotlin.Int?,
            perPage: String?,
            collectionId: String,
            exploreType: String)
        fun showSkeletonGridLayout()
        fun hideSkeletonGridLayout()
        /**
         * The paging gate is part of the view contract, so code on the presenter side can read and
         * reset it.
         */
        var loadMoreData: Boolean
    }

    interface Presenter {
        fun showInitializeView()
        /**
         * nextPage is the page to fetch, and bufferDataExploreMore travels with the request.
         */
        fun getExploreById(exploreId: String, exploreType: String, nextPage: Int, bufferDataExploreMore: java.util.ArrayList<Media>)
        fun onClickListenerInfoMedia(custom_6: String, movieMedia: Media, titlePosition: Int, collectionName: String?)
    }

    interface Interactor {
        fun getExploreById(
            exploreId: String,
            exploreType: String,
            currentPage: Int,
            bufferDataExploreMore: java.util.ArrayList<Media>,
            context: Context)
        fun sendAnalytics(constantAnalytics: AnalyticsFunnel)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }

    interface Router {

    }


    interface InteractorOutputs{
        fun getExploreMoreByIdOutput(
            dataCollectionListResponse: ArrayList<Media>,
            bufferDataCollection: ArrayList<Media>,
            currentPage: Int?,
            totalItems: Int?,
            perPage: String?,
            collectionId: String,
            exploreType: String)
        /**
         * This is called for any non-200 status, for a 200 with no media, and for transport
         * failures, which are reported as 422.
         */
        fun getExploreMoreByIdOutputError(errorCode:Int, response: Response<CollectionByIdResponse>)
    }

}
