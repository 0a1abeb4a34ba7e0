/*
 * Connects the collection fragment to the interactor. It reads collectionName and collectionId
 * from the fragment arguments, has the view set up, and requests page 1. Later pages are requested
 * on demand. Each successful page goes to the view as it is. On error it first sets the view's
 * loadMoreData back to true so scrolling can retry, then classifies the response and sends it to
 * Sentry when flagged.
 */
package com.pellefen.pellefen.ui.exploreCollection

import androidx.fragment.app.Fragment
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.utils.remainder
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import io.sentry.SentryLevel
import retrofit2.Response

class ExploreCollectionPresenter(private val fragment: Fragment) : ExploreCollectionContract.Presenter,
    ExploreCollectionContract.InteractorOutputs {
    private var mInteractor: ExploreCollectionContract.Interactor = ExploreCollectionInteractor(this)
    /**
     * The cast throws if the fragment does not implement ExploreCollectionContract.View.
     */
    private var mView: ExploreCollectionContract.View = fragment as ExploreCollectionContract.View
    private var mRouter: ExploreCollectionContract.Router = ExploreCollectionRouter(fragment)


    override fun showInitializeView() {
        // A missing name becomes an empty string, which the view then sets as the toolbar title.
        val collectionName = fragment.arguments?.getString("collectionName") ?: ""
        mView.showInitializeView(collectionName)
        val collectionId = fragment.arguments?.getString("collectionId")
        // Without a collectionId no request is made, and the grid stays empty.
        collectionId?.let {
            mInteractor.getCollectionById(it,1, context = fragment.requireContext())
        }
    }

    override fun getCollectionById(collectionId: String, nextPage: Int) {
          mInteractor.getCollectionById(collectionId,nextPage, context = fragment.requireContext())
    }

    override fun getCollectionsByIdOutput(
        dataCollectionListResponse: ArrayList<Media>,
        currentPage: Int?,
        totalPage: Int?,
        collectionId: String
    ) {
        val remainder: Int = dataCollectionListResponse.size.remainder(3)
        if (remainder != 0) {
            for (i in dataCollectionListResponse.size - remainder..dataCollectionListResponse.size) {
            }
        }
        mView.setDataExploreCollection(dataCollectionListResponse, currentPage, totalPage, collectionId)


    }

    override fun getCollectionsByIdOutputError(
        errorCode: Int,
        response: Response<CollectionByIdResponse>
    ) {
        // Reset before the isAdded check, so paging is re-enabled even when the fragment has been
        // detached.
        mView.loadMoreData = true
        if (!fragment.isAdded) return


        // requireActivity is safe to call here only because of the isAdded check above.
        val error: ErrorApi = response.qualifyResponseErrorDefault(errorCode, fragment.requireActivity())

        if (error.errorSentrySend) mInteractor.sendSentryError(error, SentryLevel.ERROR)

    }

}
