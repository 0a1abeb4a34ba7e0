/*
 * Drives a paged grid of media for one explore entry. It reads the entry from the activity's
 * intent, asks the interactor for pages, and gets results back through the InteractorOutputs
 * methods. Each page is trimmed before going to the view, and the trimmed items ride in a buffer
 * list that the next page request must pass back in. Tapping an item opens a detail bottom sheet.
 */
package com.pellefen.pellefen.ui.exploreMoreActivity

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.remainder
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault

import io.sentry.SentryLevel

import retrofit2.Response

class ExploreMorePresenter(private val activity: Activity, private val fragmentManager: FragmentManager) : ExploreMoreContract.Presenter, ExploreMoreContract.InteractorOutputs {

    /**
     * The cast throws ClassCastException unless the activity implements the View contract.
     */
    private var mView: ExploreMoreContract.View = activity as ExploreMoreContract.View
    /**
     * The interactor is given this presenter as its output, so results and errors come back to
     * getExploreMoreByIdOutput and getExploreMoreByIdOutputError.
     */
    private var mInteractor: ExploreMoreContract.Interactor = ExploreMoreInteractor(this)
    private var mRouter: ExploreMoreContract.Router = ExploreMoreRouter(activity)

    override fun showInitializeView() {
        mView.showSkeletonGridLayout()
        mInteractor.sendAnalytics(AnalyticsFunnel.FUNNEL_EXPLORE)
        val exploreName : String = activity.intent.extras?.getString("exploreName")?: ""
        val exploreType : String = activity.intent.extras?.getString("exploreType")?: ""
        mView.showInitializeView(exploreName)
        // No request is made without an exploreId, and the skeleton is hidden once a page or an
        // error arrives.
        activity.intent.extras?.getString("exploreId")?.let { exploreId ->
            val dataExploreMore = arrayListOf<Media>()
            // The type "popular" is requested as "collections", and any other type is sent
            // unchanged. Page 1 starts with an empty buffer.
            val subtype = if (exploreType == "popular") "collections" else exploreType
            mInteractor.getExploreById(exploreId, subtype, 1, dataExploreMore, activity)
        }
    }

    override fun onClickListenerInfoMedia(
        custom_6: String,
        movieMedia: Media,
        titlePosition: Int,
        collectionName: String?
    ) {
        // Only type "SERIES" opens the series sheet, and every other type gets the movie sheet.
        // The media travels as Gson JSON under "movieCollection".
        val bottomSheetFragment: DialogFragment = if(movieMedia.type == "SERIES") SerieDetailBottomSheetFragment() else MovieDetailBottomSheetFragment()
        val bundle = Bundle()
        bundle.putString("movieCollection", Gson().toJson(movieMedia))
        bundle.putString("fromClick", "fromExploreMore")
        bundle.putInt("titlePosition", titlePosition)
        bundle.putString("collectionsName", collectionName)
        bundle.putString("custom_6", custom_6)
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.retainInstance = true
        bottomSheetFragment.show(fragmentManager, "BOTTOM_SHEET_MOVIE_DETAIL")
    }

    /**
     * Used for later pages, where the caller passes back the buffer from the previous page. It
     * applies the same "popular" mapping.
     */
    override fun getExploreById(
        exploreId: String,
        exploreType: String,
        nextPage: Int,
        bufferDataExploreMore: ArrayList<Media>
    ) {
        val subtype = if (exploreType == "popular") "collections" else exploreType
        mInteractor.getExploreById(exploreId, subtype, nextPage, bufferDataExploreMore, activity)
    }

    /**
     * Trims the list to a length chosen by remainder(size, 3) for the grid. Trimmed items are
     * carried in bufferDataCollection to the next page.
     */
    override fun getExploreMoreByIdOutput(dataCollectionListResponse: ArrayList<Media>, bufferDataCollection: ArrayList<Media>, currentPage: Int?, totalItems: Int?, perPage: String?, collectionId: String, exploreType: String) {
        if (bufferDataCollection.size > 0) {
            // Items were buffered last-first, and adding each at index 0 reverses them again, so
            // order is restored: buffer [e, d] ahead of page [f, g] gives [d, e, f, g].
            bufferDataCollection.forEach { dataCollectionListResponse.add(0, it) }
            bufferDataCollection.clear()
        }
        var differenceMod = 0
        if (currentPage != null && totalItems != null && perPage != null) {
            // Trims only while pages remain. With perPage "20", page 2 and 50 total, 40 < 50, so
            // the page is trimmed. Page 3 gives 60, so the last page is shown whole.
            if (perPage.toInt() * currentPage < totalItems) {
                differenceMod = remainder(dataCollectionListResponse.size, 3)
            }
        }
        val lastId = dataCollectionListResponse.size
        // Lists of three or fewer items are never trimmed. Each pass moves the current last item
        // into the buffer, and i is unused. If remainder gives 2 for [a, b, c, d, e], the grid
        // gets [a, b, c] and the buffer [e, d].
        if (differenceMod != 0 && dataCollectionListResponse.size > 3) {
            for (i in (lastId - differenceMod) until lastId) {
                if ((dataCollectionListResponse.size-1) >= 0) {
                    bufferDataCollection.add(dataCollectionListResponse[dataCollectionListResponse.size-1])
                    dataCollectionListResponse.removeAt(dataCollectionListResponse.size-1)
                }
            }
        }
        mView.setDataExploreMore(dataCollectionListResponse, bufferDataCollection, currentPage, totalItems, perPage, collectionId, exploreType)
        mView.hideSkeletonGridLayout()
    }

    override fun getExploreMoreByIdOutputError(errorCode: Int, response: Response<CollectionByIdResponse>) {
        // The view is reset before the error is classified, even when nothing goes to Sentry.
        mView.hideSkeletonGridLayout()
        mView.loadMoreData = true
        activity?.let {
            val error = qualifyResponseErrorDefault(response, errorCode, it)
            // Only errors flagged errorSentrySend are reported, at ERROR level.
            if (error.errorSentrySend)
                mInteractor.sendSentryError(error, SentryLevel.ERROR)
        }
    }
}
