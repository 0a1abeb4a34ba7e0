/*
 * Shows one collection as a paged grid that loads more as the user scrolls. onCreate sets up the
 * toolbar, and also the cast context when Google services and the Cast API are both present. It
 * then creates the presenter and asks it to initialize the view. showInitializeView binds the
 * adapter to categoryArrayListFull. Each page passed to setDataExploreMore is appended to that
 * same list, and a new scroll listener asks the presenter for the next page once the end of the
 * grid is visible. loadMoreData is the shared flag that stops a second request from starting while
 * one is pending.
 */
package com.pellefen.pellefen.ui.exploreMoreActivity

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.GridView
import androidx.recyclerview.widget.GridLayoutManager
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.android.gms.cast.framework.CastContext
import com.pellefen.pellefen.databinding.FragmentExploreCollection2Binding
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.ToolbarActivity
import com.pellefen.pellefen.ui.discovery.AdapterCollectionDiscovery
import com.pellefen.pellefen.utils.isCastApiAvailable

open class ExploreMoreActivity : ToolbarActivity(), ExploreMoreContract.View {

    lateinit var mPresenter: ExploreMoreContract.Presenter
    /**
     * The adapter holds this same list, so appending to it and calling notifyDataSetChanged
     * updates the grid. Nothing here clears it; it only grows as pages arrive.
     */
    private var categoryArrayListFull:ArrayList<Media> = ArrayList()
    private lateinit var adapterExploreMore:AdapterExploreMore
    private var categoryDiscoveryAdapter:AdapterCollectionDiscovery? = null
    private var mCastContext: CastContext? = null
    /**
     * Gate against duplicate page requests. It is false while a page is in flight and reset to
     * true when setDataExploreMore receives a page, or when the request fails.
     */
    override var loadMoreData = true
    lateinit  var gridViewCollection: GridView
    lateinit var gridLayoutManager: GridLayoutManager

    private val bView by lazy {
        FragmentExploreCollection2Binding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bView.root)

        val collapsingToolBar = bView.toolbarExploreMore
        toolbarToLoadActivity(collapsingToolBar, "")
        enableHomeDisplay(true)

        val fragmentManager = supportFragmentManager

        // Casting is set up only when both checks pass; otherwise mCastContext stays null.
        if(App.isGoogleServicesAvailable){
            if(isCastApiAvailable(this)){
                mCastContext= CastContext.getSharedInstance()
                BitmovinCastManager.getInstance().updateContext(this@ExploreMoreActivity)
            }
        }
        // mPresenter is assigned before any view setup runs, because the click listener built in
        // showInitializeView calls it.
        mPresenter = ExploreMorePresenter(this@ExploreMoreActivity, fragmentManager)
            mPresenter.showInitializeView()

    }


    override fun showInitializeView(collectionName: String?) {
        if(collectionName != null ){
            bView.toolbarExploreMore.title = collectionName
        }

        gridViewCollection = bView.gridViewExploreMore
        adapterExploreMore =
            AdapterExploreMore(
                this@ExploreMoreActivity,
                categoryArrayListFull,
                object :
                    AdapterExploreMore.ClickListenerExploreMore {
                    override fun itemClickCategory(movieMedia: Media, positionItem: Int) {
                        // Without a collection name, a fixed label takes the place of the first
                        // argument, and the null name is still forwarded as the last one.
                        if(collectionName != null){
                            mPresenter.onClickListenerInfoMedia(collectionName, movieMedia, positionItem, collectionName)
                        } else {
                            mPresenter.onClickListenerInfoMedia("Navegacion Interna", movieMedia, positionItem, collectionName)
                        }
                    }

                }
            )
        gridViewCollection.adapter = adapterExploreMore
    }

    override fun setDataExploreMore(
        dataExploreMoreListResponse: ArrayList<Media>,
        bufferDataExploreMore: ArrayList<Media>,
        currentPage: Int?,
        totalItems: Int?,
        perPage: String?,
        collectionId: String,
        exploreType: String
    ){
        this.categoryArrayListFull.addAll(dataExploreMoreListResponse)
        adapterExploreMore.notifyDataSetChanged()

        // The gate reopens only after the new page is in the list, so the next scroll check sees
        // the updated item count.
        loadMoreData = true

        // Setting a listener replaces the previous one, so the active listener holds the paging
        // values of the latest page.
        gridViewCollection.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {

                // Request the next page once the end of the grid is reached and more items remain
                if(currentPage != null && totalItems != null && perPage != null){
                    if (loadMoreData) {
                        // This checks that the end of the grid is reached and that more items
                        // remain. With perPage "200", currentPage 1 and totalItems 450, 200 * 1 <
                        // 450, so page 2 is requested. After page 2, 400 < 450 requests page 3.
                        // After page 3, 600 is not below 450, so paging stops. perPage must parse
                        // as an integer, or toInt throws.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount && perPage.toInt() * currentPage < totalItems) {

                            // The gate closes before the request, so the many onScroll calls
                            // during one fling cannot queue duplicate pages.
                            loadMoreData = false
                            mPresenter.getExploreById(collectionId, exploreType, currentPage + 1, bufferDataExploreMore)
                        }
                    }
                }
            }
        })
    }

    override fun showSkeletonGridLayout() {
        bView.shimmerExploreMoreGrid.visibility = View.VISIBLE
    }

    override fun hideSkeletonGridLayout() {
        bView.shimmerExploreMoreGrid.visibility = View.GONE
    }
}
