package com.pellefen.pellefen.ui.exploreCollection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.GridView
import androidx.recyclerview.widget.GridLayoutManager
import com.pellefen.pellefen.databinding.FragmentExploreCollection2Binding
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.ui.ToolbarFragment
import com.pellefen.pellefen.ui.discovery.AdapterCollectionDiscovery

class ExploreCollectionFragment : ToolbarFragment(), ExploreCollectionContract.View {
    private lateinit var bView: FragmentExploreCollection2Binding

    private lateinit var adapterExploreCollection: AdapterExploreCollection
    private var categoryDiscoveryAdapter: AdapterCollectionDiscovery? = null
    /**
     * This list is shared with the adapter. Pages are appended here; it is emptied when the view is recreated.
     */
    private var categoryArrayListFull = ArrayList<Media>()

    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var gridViewCollection: GridView
    override var loadMoreData = true
    lateinit var mPresenter: ExploreCollectionContract.Presenter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        bView = FragmentExploreCollection2Binding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title starts empty and is replaced by the collection name in showInitializeView.
        toolbarToLoadFragment(bView.toolbarExploreMore, "")
        enableHomeDisplay(true)

        // The presenter casts this fragment to the View contract, so the fragment must keep
        // implementing it.
        mPresenter = ExploreCollectionPresenter(this)
        categoryArrayListFull.clear()
        mPresenter.showInitializeView()
    }

    override fun showInitializeView(collectionName: String?) {
        collectionName?.let { bView.toolbarExploreMore.title = it }
        gridViewCollection = bView.gridViewExploreMore
        adapterExploreCollection =
            AdapterExploreCollection(requireContext(), categoryArrayListFull,
                object : AdapterExploreCollection.ClickListenerCollection {
                    override fun itemClickCategory(movieMedia: Media) {
                    }
                })
        gridViewCollection.adapter = adapterExploreCollection
    }


    override fun setDataExploreCollection(
        dataCollectionListResponse: ArrayList<Media>,
        currentPage: Int?,
        totalPage: Int?,
        collectionId: String
    ) {
        categoryArrayListFull.addAll(dataCollectionListResponse)
        adapterExploreCollection.notifyDataSetChanged()
        loadMoreData = true
        // Each page replaces the scroll listener, so the closure always sees the latest
        // currentPage and collectionId.
        gridViewCollection.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {

                // Without paging info from the response, no further page is requested.
                if (currentPage == null || totalPage == null) return
                if (loadMoreData) {
                    // Fires once the last item is visible, the grid holds more items than the
                    // page number and fewer than the collection's total. For example, on page 1
                    // with 200 of 300 items at the bottom, it requests page 2.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount > currentPage
                        && totalItemCount < totalPage
                    ) {
                        // Cleared before the request so further onScroll calls while it is in
                        // flight do not ask again. It is set back to true when the next page
                        // arrives or the request fails.
                        loadMoreData = false
                        mPresenter.getCollectionById(collectionId, currentPage+1)
                    }
                }
            }

        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): ExploreCollectionFragment {
            return ExploreCollectionFragment()

        }
    }
}
