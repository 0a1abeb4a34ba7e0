/*
 * Binds one row of the discovery screen in one of three modes: a horizontal AVOD carousel of a
 * collection's titles, a TVOD pager with a header card and page indicator, or a continue-watching
 * carousel. The AVOD and TVOD binds build a fresh AdapterCollectionDiscovery over the holder's
 * single categoryArrayListFull, record the collection id in boundCategoryId and start an
 * asynchronous catalogue request. The callback drops any response whose id no longer matches, then
 * fills the shared list and hides the shimmer. In AVOD mode each applied page may register a
 * scroll-to-end hook that requests and appends the next page. Title taps open a series or movie
 * detail bottom sheet targeted at the hosting fragment, and explore and slide events write into
 * shared Analytics objects before sending.
 */
package com.pellefen.pellefen.ui.discovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.CollectionByIdResponse
import com.pellefen.pellefen.network.response.Collections
import com.pellefen.pellefen.network.response.ContinueWatchingMedia
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.TitleTicket
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.ui.exploreMoreActivity.ExploreMoreActivity
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.onScrollToEnd
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.transitionActivity
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A holder is recycled across rows, so each bind method sets both containers' visibility and
 * boundCategoryId, and removes the listener or mediator it is about to replace before installing a
 * new one.
 */
class ViewHolderCollectionsDiscovery(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Properties
    val tvTitleCollectionDiscovery = itemView.findViewById<TextView>(R.id.tvTitleCollectionDiscovery)
    /**
     * Shown by the AVOD bind and hidden by the continue-watching bind, which has no collection to
     * explore.
     */
    val btnExploreCollectionDiscovery = itemView.findViewById<MaterialButton>(R.id.btnExploreCollectionDiscovery)
    /**
     * Used by the AVOD and continue-watching modes; each of those binds sets its own layout
     * manager and adapter on it.
     */
    private val rvCollectionDiscovery = itemView.findViewById<RecyclerView>(R.id.rvCollectionDiscovery)
    /**
     * Only one of containerAvod and containerTvod is visible at a time; every bind sets both.
     */
    val containerAvod = itemView.findViewById<LinearLayout>(R.id.containerAVOD)

    // TVOD
    val tvTitleCollectionTVOD = itemView.findViewById<TextView>(R.id.tvTitleCollectionTVOD)
    val containerTvod = itemView.findViewById<LinearLayout>(R.id.containerTVOD)
    /**
     * Shows the TVOD titles one card per page, with neighbouring cards visible beside the current
     * one.
     */
    val pagerTVOD = itemView.findViewById<ViewPager2>(R.id.pagerTVOD)
    /**
     * Gets one tab per adapter item through tvodMediator, the header item included.
     */
    val pagerTVODIndicator = itemView.findViewById<TabLayout>(R.id.pagerTVODIndicator)

    /**
     * Recreated on every AVOD or TVOD bind; the paging callbacks call notifyDataSetChanged on
     * whichever instance was created last, so data lands in the adapter of the current bind.
     */
    private lateinit var collectionDiscoveryAdapter: AdapterCollectionDiscovery
    /**
     * Both managers start from the imported context and are replaced by a horizontal manager
     * before any bind attaches one, so these first instances are never attached.
     */
    private var layoutManager = LinearLayoutManager(context)
    private var continueWatchingLayoutManager = LinearLayoutManager(context)
    /**
     * Single backing list handed to every AdapterCollectionDiscovery this holder creates; clearing
     * or appending to it and then notifying the adapter is how loaded titles reach the screen. It
     * keeps the previous row's titles until a new first page replaces them.
     */
    private var categoryArrayListFull = ArrayList<Media>()
    /**
     * Kept so a rebind can remove the previous row's slide listener; otherwise a recycled holder
     * would stack listeners that report earlier collection names.
     */
    private var slideScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Held so the previous mediator is detached before a new one attaches to the same pager and
     * tab layout.
     */
    private var tvodMediator: TabLayoutMediator? = null
    /**
     * Id of the collection currently bound; network callbacks compare against it and discard
     * results for any other id. The continue-watching bind sets it to null, so every pending
     * response for this holder is then dropped.
     */
    private var boundCategoryId: String? = null

    /**
     * Made visible at the start of an AVOD or TVOD bind and set INVISIBLE once data is applied;
     * after an error code or a network failure it stays visible.
     */
    private val shimmerCollectionHorizontalFull =
        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerCollectionHorizontalFull)

    /**
     * Binds the AVOD carousel: shows the AVOD container and explore button, installs the click and
     * slide handlers, then requests page 1. Titles arrive later through setCategoryItemRecycler
     * and setAdapterCategory; nothing is fetched when the collection id is null.
     */
    fun bindItemsCollections(
        itemCollectionsList: Collections,
        positionCollections: Int,
        favoritesListId: ArrayList<FavoritesTitles>,
        context: Context,
        fragment: Fragment
    ) {

        containerAvod.visibility = View.VISIBLE
        containerTvod.visibility = View.GONE
        boundCategoryId = itemCollectionsList.id
        this.btnExploreCollectionDiscovery.visibility = View.VISIBLE

        // Holds the name, or an empty string when it is null. The click and slide closures below
        // capture this value, so they report the name as it was at bind time.
        var nameCollections = ""

        shimmerCollectionHorizontalFull.visibility = View.VISIBLE

        itemCollectionsList.name?.let {
            nameCollections = it
        }
        this.tvTitleCollectionDiscovery.text = nameCollections

        this.btnExploreCollectionDiscovery.containedStyle(
            ColorIdResource.TRANSPARENT,
            ColorIdResource.BRAND_PRIMARY_400, 0
        )

        this.btnExploreCollectionDiscovery.textSize = 12f

        this.btnExploreCollectionDiscovery.setSafeOnClickListener {
            // Requires the context to be an AppCompatActivity; any other context throws
            // ClassCastException when the button is tapped.
            val activity = context as AppCompatActivity
            val intent = Intent(activity, ExploreMoreActivity::class.java)
            intent.apply {
                // Mutates the bound model's type to "collections" before it is sent as
                // exploreType, so the model keeps that type afterwards.
                itemCollectionsList.type = "collections"
                putExtra("exploreId", itemCollectionsList.id)
                putExtra("exploreName", itemCollectionsList.name)
                putExtra("exploreType", itemCollectionsList.type)
            }
            activity.startActivity(intent)
            activity.transitionActivity("left")
            // A null name is recorded as an empty string; the position is the row index passed at
            // bind time.
            if (itemCollectionsList.name != null) {
                Analytics.DISCOVERY_EXPLORE.collection = itemCollectionsList.name.toString()
            } else {
                Analytics.DISCOVERY_EXPLORE.collection = ""
            }
            Analytics.DISCOVERY_EXPLORE.collectionPosition = positionCollections.toString()
            AnalyticsSender.trackEventCustom(Analytics.DISCOVERY_EXPLORE)
        }

        // Passes an empty ticket list, whereas the TVOD bind forwards the caller's tickets.
        collectionDiscoveryAdapter = AdapterCollectionDiscovery(
            context,
            categoryArrayListFull,
            favoritesListId,
            arrayListOf(),
            object : AdapterCollectionDiscovery.ClickListenerCategory {
                override fun itemClickCategory(
                    movieMedia: Media,
                    favoritesListId: ArrayList<FavoritesTitles>,
                    positionTitle: Int
                ) {

                    // Any type other than "SERIES", null included, opens the movie sheet.
                    val bottomSheetMovie = if (movieMedia.type == "SERIES") SerieDetailBottomSheetFragment() else MovieDetailBottomSheetFragment()
                    val bundle = Bundle()
                    val movie = Gson().toJson(movieMedia)
                    val favoritesId = Gson().toJson(favoritesListId)

                    bundle.apply {
                        putString("movieCollection", movie)
                        putString("favoritesListId", favoritesId)
                        putString("fromClick", "fromDiscoveryCollections")
                        // titlePosition is the tapped title's index in the carousel;
                        // collectionsPosition is the row index as a string.
                        putInt("titlePosition", positionTitle)
                        putString("collectionsName", nameCollections)
                        putString("collectionsPosition", positionCollections.toString())
                        bottomSheetMovie.arguments = bundle
                    }

                    bottomSheetMovie.retainInstance = true
                    // The target fragment and request code route the sheet's result back to the
                    // hosting fragment.
                    bottomSheetMovie.setTargetFragment(fragment, RequestCode.MOVIE_DETAIL_BOTTOM_SHEET)

                    bottomSheetMovie.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        "BOTTOM_SHEET_MOVIE_DETAIL"
                    )

                }

                override fun itemClickTvod(movieMedia: Media, positionTitle: Int) {
                    Log.e("GO TO CHECKOUT WITH: " + movieMedia.name, movieMedia.monetization?.offer?.priceLabel.toString())
                }

            }
        )


        // A fresh horizontal, non-reversed manager on each bind; setAdapterCategory later reads it
        // back from the RecyclerView for the scroll-to-end check.
        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        rvCollectionDiscovery.layoutManager = layoutManager

        rvCollectionDiscovery.adapter = collectionDiscoveryAdapter

        // Send Analytics when slide category
        slideScrollListener?.let { rvCollectionDiscovery.removeOnScrollListener(it) }
        // Reports only when scrolling settles into the idle state.
        val slideListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: once row 3 has reported, further idle states on row 3 send nothing
                    // until lastHorizontalScrollPosition holds another row's position.
                    if (lastHorizontalScrollPosition != positionCollections.toString()) {

                        lastHorizontalScrollPosition = positionCollections.toString()

                        sendAnalyticsDiscoverySlide(nameCollections, positionCollections.toString())

                    }
                }
            }
        }
        slideScrollListener = slideListener
        rvCollectionDiscovery.addOnScrollListener(slideListener)

        // Requests page 1; the response is applied only if the holder is still bound to this id
        // when it arrives.
        itemCollectionsList.id?.let {
            setCategoryItemRecycler(it, 1, context, rvCollectionDiscovery, fragment)
        }

    }

    /**
     * Binds the TVOD pager: shows the TVOD container, formats the title, configures the page
     * transform and indicator, then requests the collection. The adapter gets the caller's tickets
     * and the same backing list, and setAdapterTVOD later puts a header item at index 0.
     */
    fun bindItemsTVODCollections(
        itemCollectionsList: Collections,
        positionCollections: Int,
        favoritesListId: ArrayList<FavoritesTitles>,
        context: Context,
        fragment: Fragment,
        tickets: ArrayList<TitleTicket>
    ) {

        containerAvod.visibility = View.GONE
        containerTvod.visibility = View.VISIBLE
        boundCategoryId = itemCollectionsList.id

        shimmerCollectionHorizontalFull.visibility = View.VISIBLE

        itemCollectionsList.name?.let {
            // Names with a space are rendered as HTML with a line break after each ". ", so "Rent.
            // Watch. Enjoy" shows on three lines. Names without a space are set as plain text, and
            // a null name leaves the previous title in place.
            if (it.contains(" ")) {
                val stringTVOD = it.replace(". ", ".<br>")
                this.tvTitleCollectionTVOD.text = Html.fromHtml(stringTVOD)
            } else {
                this.tvTitleCollectionTVOD.text = it
            }
        }

        collectionDiscoveryAdapter = AdapterCollectionDiscovery(
            context,
            categoryArrayListFull,
            favoritesListId,
            tickets,
            object : AdapterCollectionDiscovery.ClickListenerCategory {
                override fun itemClickCategory(
                    movieMedia: Media,
                    favoritesListId: ArrayList<FavoritesTitles>,
                    positionTitle: Int
                ) {

                    val bottomSheetMovie = if (movieMedia.type == "SERIES") SerieDetailBottomSheetFragment() else MovieDetailBottomSheetFragment()
                    val bundle = Bundle()
                    val movie = Gson().toJson(movieMedia)
                    val favoritesId = Gson().toJson(favoritesListId)

                    bundle.apply {
                        putString("movieCollection", movie)
                        putString("favoritesListId", favoritesId)
                        putString("fromClick", "fromDiscoveryCollections")
                        putInt("titlePosition", positionTitle)
                        // Passes the nullable collection name as it is, whereas the AVOD bind
                        // passes an empty string for null.
                        putString("collectionsName", itemCollectionsList.name)
                        putString("collectionsPosition", positionCollections.toString())
                        bottomSheetMovie.arguments = bundle
                    }

                    bottomSheetMovie.retainInstance = true
                    bottomSheetMovie.setTargetFragment(fragment, RequestCode.MOVIE_DETAIL_BOTTOM_SHEET)

                    bottomSheetMovie.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        "BOTTOM_SHEET_MOVIE_DETAIL"
                    )

                }

                override fun itemClickTvod(movieMedia: Media, positionTitle: Int) {
                    Log.e("GO TO CHECKOUT WITH: " + movieMedia.name, movieMedia.monetization?.offer?.priceLabel.toString())
                }
            }
        )


        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        rvCollectionDiscovery.layoutManager = layoutManager

        // Each page is pulled toward the centre by a third of its width, less the margin, and
        // shrunk vertically by 10% per page of distance. With a width of 900 px and a margin of 30
        // px, w = 300 - 30 = 270, so the page at position 1 moves 270 px left with scaleY 0.9,
        // while the centred page at 0 is unchanged.
        pagerTVOD.setPageTransformer { page, position ->
            val w =
                page.width / 3 - context.resources.getDimension(R.dimen.viewpager_horizontal_margin)
            page.translationX = -(w * position)
            page.scaleY = (1 - Math.abs(position) * .1f)
        }

        // ViewPager2 hosts its pages in an internal RecyclerView at child index 0. The cast relies
        // on that layout, and the call removes any child attach listeners registered on it.
        val recyclerView = pagerTVOD.getChildAt(0) as RecyclerView
        recyclerView.apply {
            clearOnChildAttachStateChangeListeners()
        }

        // Together with offscreenPageLimit 1, the pages beside the current one stay laid out and
        // are drawn into the padding, so the transform can show them.
        pagerTVOD.clipToPadding = false
        pagerTVOD.offscreenPageLimit = 1

        pagerTVOD.adapter = collectionDiscoveryAdapter

        tvodMediator?.detach()
        // The configuration lambda is empty, so the tabs carry no text or icon and the indicator
        // only marks positions.
        tvodMediator = TabLayoutMediator(pagerTVODIndicator, pagerTVOD) { tab, position ->

        }.also { it.attach() }

        itemCollectionsList.id?.let {
            // Passes the collection name so the header item can carry it.
            setCategoryItemTVOD(it, 1, context, pagerTVOD, fragment, itemCollectionsList.name)
        }

    }

    /**
     * Binds the continue-watching carousel from data the caller already holds, so no request is
     * made and the shimmer is not touched. Clearing boundCategoryId and the slide listener turns
     * off slide analytics for this holder and makes any in-flight catalogue response be ignored.
     */
    fun bindItemsCollectionsContinueWatching(
        itemCollectionsList: Collections,
        continueWatchingResponseMedia: ArrayList<ContinueWatchingMedia>,
        context: Context,
        fragment: Fragment
    ) {

        containerAvod.visibility = View.VISIBLE
        containerTvod.visibility = View.GONE

        itemCollectionsList.name?.let { this.tvTitleCollectionDiscovery.text = it }

        this.btnExploreCollectionDiscovery.visibility = View.GONE
        boundCategoryId = null
        slideScrollListener?.let { rvCollectionDiscovery.removeOnScrollListener(it) }
        slideScrollListener = null

        // Stored on DiscoveryFragment, where the fragment can reach it, rather than in the holder;
        // each bind replaces it.
        DiscoveryFragment.collectionContinueWatchingAdapter = AdapterCollectionContinueWatching(
            context,
            continueWatchingResponseMedia,
            object : AdapterCollectionContinueWatching.ClickListenerContinueWatching {
                override fun itemClickContinueWatching(
                    videoId: String,
                    videoType: String,
                    itemContinueWatching: ContinueWatchingMedia
                ) {
                    // Checked at tap time; the coroutine then waits 300 ms and opens the player
                    // only if the fragment still has an activity.
                    if (fragment.isAdded) {
                        try {
                            GlobalScope.launch {
                                delay(300L)
                                fragment.activity?.let { activity ->
                                    val intent = Intent(activity, PlayerActivity::class.java)
                                    intent.apply {
                                        val videoMedia = Gson().toJson(itemContinueWatching)
                                        this.putExtra("videoId", videoId)
                                        this.putExtra("videoType", videoType)
                                        this.putExtra("videoMedia", videoMedia)
                                        this.putExtra("continue", true)
                                        // custom_6 carries the row title text as it is currently
                                        // shown.
                                        this.putExtra("custom_6", tvTitleCollectionDiscovery.text.toString())
                                    }
                                    activity.startActivity(intent)
                                    activity.transitionActivity("left")
                                }
                            }
                        } catch (e: Exception) {
                            // do nothing
                        }
                    }
                }

                override fun itemClickInfo(itemContinueWatching: ContinueWatchingMedia) {
                    // Only the serialized item is passed, with no favourites, position or
                    // collection name, unlike the catalogue carousels.
                    val bottomSheetMovie = if (itemContinueWatching.type == "SERIES") SerieDetailBottomSheetFragment() else MovieDetailBottomSheetFragment()
                    val bundle = Bundle()
                    val itemMedia = Gson().toJson(itemContinueWatching)

                    bundle.apply {
                        putString("movieCollection", itemMedia)
                        bottomSheetMovie.arguments = bundle
                    }

                    bottomSheetMovie.retainInstance = true
                    bottomSheetMovie.setTargetFragment(fragment, RequestCode.MOVIE_DETAIL_BOTTOM_SHEET)

                    bottomSheetMovie.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        "BOTTOM_SHEET_MOVIE_DETAIL"
                    )
                }
            }
        )


        continueWatchingLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        rvCollectionDiscovery.layoutManager = continueWatchingLayoutManager

        rvCollectionDiscovery.adapter = DiscoveryFragment.collectionContinueWatchingAdapter
    }

    /**
     * Requests one page of up to 200 titles of the collection asynchronously and, on a 200
     * response with media, hands it to setAdapterCategory. Error codes are reported only while the
     * fragment is attached, and a 200 response with no body or no media changes nothing.
     */
    internal fun setCategoryItemRecycler(
        categoryId: String,
        currentPage: Int,
        context: Context,
        rvCategoryDiscovery: RecyclerView,
        fragment: Fragment
    ) {
        RestClient.instanceCatalogueV2.getExploreById(
            "collections",
            categoryId,
            200,
            currentPage
        ).enqueue(object : Callback<CollectionByIdResponse> {
            override fun onResponse(
                call: Call<CollectionByIdResponse>,
                response: Response<CollectionByIdResponse>
            ) {

                // The body is read first but applied only after the bound-id check below, so a
                // stale response is dropped without being reported, whether or not it succeeded.
                val categoriesByIdObject: CollectionByIdResponse? = response.body()

                // Ignores a response for a collection this holder no longer shows.
                if (categoryId != boundCategoryId) return

                when (response.code()) {
                    200 -> {
                        if (categoriesByIdObject != null) {
                            categoriesByIdObject.media?.let {
                                // The media list is cast to ArrayList; the response's page,
                                // perPage and total drive the paging decision.
                                setAdapterCategory(
                                    context,
                                    it as ArrayList<Media>,
                                    categoriesByIdObject.page,
                                    categoriesByIdObject.perPage,
                                    categoriesByIdObject.total,
                                    categoryId,
                                    rvCategoryDiscovery,
                                    fragment
                                )
                            }
                        }
                    }
                    else -> {
                        // requireActivity would throw without this check once the fragment is
                        // detached.
                        if (fragment.isAdded) {
                            val errorInfo = response.qualifyResponseErrorDefault(
                                response.code(),
                                fragment.requireActivity()
                            )
                            // Only errors that the helper marks for Sentry are sent, at ERROR
                            // level, with their code and message.
                            if (errorInfo.errorSentrySend) {
                                Sentry.configureScope { scope ->
                                    scope.level = SentryLevel.ERROR
                                }
                                Sentry.captureMessage(
                                    "Error API code: " + errorInfo.errorCode + " - " + "Message: " + errorInfo.errorMessage
                                )
                            }
                        }
                    }
                }
            }

            // On a network failure, the error is reported; the shimmer stays visible and no titles
            // are shown.
            override fun onFailure(call: Call<CollectionByIdResponse>, t: Throwable) {
                Sentry.captureException(t)
            }
        })
    }

    /**
     * Same request and stale check as setCategoryItemRecycler, but results go to setAdapterTVOD
     * along with the collection name for the header item.
     */
    private fun setCategoryItemTVOD(
        categoryId: String,
        currentPage: Int,
        context: Context,
        pagerTVOD: ViewPager2,
        fragment: Fragment,
        name: String?
    ) {
        RestClient.instanceCatalogueV2.getExploreById(
            "collections",
            categoryId,
            200,
            currentPage
        ).enqueue(object : Callback<CollectionByIdResponse> {
            override fun onResponse(
                call: Call<CollectionByIdResponse>,
                response: Response<CollectionByIdResponse>
            ) {

                val categoriesByIdObject: CollectionByIdResponse? = response.body()

                // Ignores a response for a collection this holder no longer shows.
                if (categoryId != boundCategoryId) return

                when (response.code()) {
                    200 -> {
                        if (categoriesByIdObject != null) {
                            categoriesByIdObject.media?.let {
                                setAdapterTVOD(
                                    context,
                                    it as ArrayList<Media>,
                                    categoriesByIdObject.page,
                                    categoriesByIdObject.perPage,
                                    categoriesByIdObject.total,
                                    categoryId,
                                    pagerTVOD,
                                    fragment, name
                                )
                            }
                        }
                    }
                    else -> {
                        if (fragment.isAdded) {
                            val errorInfo = response.qualifyResponseErrorDefault(
                                response.code(),
                                fragment.requireActivity()
                            )
                            if (errorInfo.errorSentrySend) {
                                Sentry.configureScope { scope ->
                                    scope.level = SentryLevel.ERROR
                                }
                                Sentry.captureMessage(
                                    "Error API code: " + errorInfo.errorCode + " - " + "Message: " + errorInfo.errorMessage
                                )
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CollectionByIdResponse>, t: Throwable) {
                // A network failure is sent to Sentry; the shimmer stays visible and the pager
                // keeps its earlier content.
                Sentry.captureException(t)
            }
        })
    }

    /**
     * Applies a page to the carousel and decides whether another page exists: the scroll-to-end
     * hook is registered only while perPage times currentPage is below total. For example, with
     * perPage "200" and a total of 450, page 1 (200 < 450) and page 2 (400 < 450) register it, but
     * page 3 (600) does not. perPage must parse as an Int, or toInt throws NumberFormatException.
     */
    fun setAdapterCategory(
        context: Context,
        dataCategoryListResponse: ArrayList<Media>,
        currentPage: Int?,
        perPage: String?,
        total: Int?,
        categoryId: String,
        rvCategoryDiscovery: RecyclerView,
        fragment: Fragment
    ) {

        // The list is cleared when the first page arrives, and later pages are appended to it.
        if (currentPage == null || currentPage <= 1) categoryArrayListFull.clear()
        categoryArrayListFull.addAll(dataCategoryListResponse)

        // A full refresh, because the adapter's list is this holder's categoryArrayListFull.
        collectionDiscoveryAdapter.notifyDataSetChanged()

        shimmerCollectionHorizontalFull.visibility = View.INVISIBLE

        if (currentPage != null && total != null) {
            if (perPage != null) {
                if ((perPage.toInt() * currentPage) < total) {
                    // The cast assumes the LinearLayoutManager set by bindItemsCollections.
                    val layoutManager = rvCategoryDiscovery.layoutManager as LinearLayoutManager

                    // onScrollToEnd receives the loaded count, page and total, and signals through
                    // canLoadMore whether to fetch more.
                    rvCategoryDiscovery.onScrollToEnd(
                        layoutManager,
                        categoryArrayListFull.size,
                        currentPage,
                        total
                    ) { canLoadMore ->
                        if (canLoadMore) {
                            // The next request goes through the same bound-id check, so a holder
                            // rebound to another row discards it.
                            val newPage = currentPage + 1
                            setCategoryItemRecycler(
                                categoryId,
                                newPage,
                                context,
                                rvCategoryDiscovery,
                                fragment
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the pager content with the header item plus this page's titles, so the adapter
     * holds one item more than the response: 5 titles give 6 pages and 6 indicator tabs. It clears
     * the list whatever the page number, and it starts no further page request.
     */
    fun setAdapterTVOD(
        context: Context,
        dataCategoryListResponse: ArrayList<Media>,
        currentPage: Int?,
        perPage: String?,
        total: Int?,
        categoryId: String,
        pagerTVOD: ViewPager2,
        fragment: Fragment,
        name: String?
    ) {

        categoryArrayListFull.clear()
        // Header item that carries the collection name
        categoryArrayListFull.add(0, Media("0", name = name))
        categoryArrayListFull.addAll(dataCategoryListResponse)

        collectionDiscoveryAdapter.notifyDataSetChanged()

        shimmerCollectionHorizontalFull.visibility = View.INVISIBLE

        if (currentPage != null && total != null) {
            if (perPage != null) {
                if ((perPage.toInt() * currentPage) < total) {
                }
            }
        }
    }

    /**
     * Writes the row name and position into the shared DISCOVERY_SLIDE_CARROUSEL event and sends
     * it; those fields keep these values until the next write.
     */
    fun sendAnalyticsDiscoverySlide(nameCollections: String, positionCollections: String) {

        Analytics.DISCOVERY_SLIDE_CARROUSEL.collection = nameCollections
        Analytics.DISCOVERY_SLIDE_CARROUSEL.collectionPosition = positionCollections

        AnalyticsSender.trackEventCustom(Analytics.DISCOVERY_SLIDE_CARROUSEL)
    }

}
