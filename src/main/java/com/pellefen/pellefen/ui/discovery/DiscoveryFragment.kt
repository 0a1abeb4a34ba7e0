package com.pellefen.pellefen.ui.discovery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.FragmentDiscoveryBinding
import com.pellefen.pellefen.network.response.Collections
import com.pellefen.pellefen.network.response.ContinueWatchingMedia
import com.pellefen.pellefen.network.response.ContinueWatchingResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.FeaturedResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.TicketsResponse
import com.pellefen.pellefen.network.response.TitleTicket
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.deepLinkId
import com.pellefen.pellefen.ui.deepLinkName
import com.pellefen.pellefen.ui.deepLinkType
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.googleSignInClient
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom

/**
 * Home tab: the featured title and the collection rows. Sheets opened from here report back through
 * onActivityResult with request code 10 (login), 12 (account menu), 13 (mail sign-up) or 14 (detail).
 */
class DiscoveryFragment : Fragment(), DiscoveryFragmentContract.View {

    companion object {
        /**
         * Set by the continue-watching row holder, so a reload can refresh that row in place.
         */
        var collectionContinueWatchingAdapter: AdapterCollectionContinueWatching? = null

        fun newInstance(): DiscoveryFragment = DiscoveryFragment()
    }

    private lateinit var bView: FragmentDiscoveryBinding
    lateinit var mPresenter: DiscoveryFragmentContract.Presenter

    private var adapterCollectionsDiscovery: AdapterCollectionsDiscovery? = null
    /**
     * These lists are shared by reference with the row adapters, so they are refilled in place.
     */
    private val collectionsArrayListFull: ArrayList<Collections> = arrayListOf()
    private val continueWatchingArrayListFull: ArrayList<ContinueWatchingMedia> = arrayListOf()
    private val ticketsArrayListFull: ArrayList<TitleTicket> = arrayListOf()

    private var itemFeatured: Media? = null

    /**
     * A guest's checkout waits here for the login sheet's result (request code 10).
     */
    private var checkoutMedia: String? = null
    private var checkoutMonetization: String? = null
    private var checkoutType: String? = null
    private var checkoutEpisode: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bView = FragmentDiscoveryBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = DiscoveryFragmentPresenter(this)
        // The sign-up screen that home's gates open signs in with this client.
        App.googleSignInClient = requireActivity().googleSignInClient()

        bView.rvCategoriesDiscovery.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        bView.rvCategoriesDiscovery.isNestedScrollingEnabled = false

        with(bView) {
            toolbarDiscovery.tbDiscoveryIconUser.setSafeOnClickListener {
                mPresenter.onClickListener(it.id, App.isUserLoggedIn())
            }
            toolbarDiscovery.tbDiscoveryIconPellefen.setSafeOnClickListener {
                mPresenter.onClickListenerHome(it.id)
            }
            btnPlayDiscovery.setSafeOnClickListener { button ->
                itemFeatured?.let {
                    // A series starts at its first episode, a movie at its own video.
                    val videoId = if (it.type == "SERIES") it.series?.firstEpisode else it.movie?.id
                    videoId?.let { id -> mPresenter.onClickListener("Destacado", button, id, it.type ?: "", it) }
                }
            }
            btnFeaturedMoreInfo.setSafeOnClickListener { button ->
                itemFeatured?.let { mPresenter.onClickListenerInfoMedia("Destacado", button, it) }
            }
            btnFeaturedFavorites.setSafeOnClickListener { button ->
                itemFeatured?.let { mPresenter.onClickListenerFavorites(button, it) }
            }
        }

        // A fresh instance loads everything, so pending reload requests are already served.
        App.isReloadDiscovery = false
        App.isReloadContinueWatching = false
        mPresenter.getUserDataLocal()

        // Titles of a pending deep link are opened by the row binder; genres and collections here.
        val linkType = deepLinkType
        val linkId = deepLinkId
        if (linkId != null && (linkType == "genres" || linkType == "collections")) {
            mPresenter.goExplore(linkId, deepLinkName ?: "", linkType)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            if (App.isReloadDiscovery) reloadDiscovery()
            else if (App.isReloadContinueWatching) {
                mPresenter.updateOnClickTabDiscovery()
                App.isReloadContinueWatching = false
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && ::mPresenter.isInitialized) mPresenter.updateOnClickTabDiscovery()
    }

    private fun reloadDiscovery() {
        App.isReloadDiscovery = false
        mPresenter.getUserDataLocal()
    }

    /**
     * Called by the detail and episode routers when a guest wants to pay: the user logs in first,
     * and the checkout opens once the login sheet reports a signed-in user.
     */
    fun logForCheckout(media: String, monetization: String, type: String, episode: String?) {
        checkoutMedia = media
        checkoutMonetization = monetization
        checkoutType = type
        checkoutEpisode = episode
        mPresenter.onClickListener(R.id.tbDiscoveryIconUser, false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RequestCode.LOGIN_BOTTOM_SHEET -> {
                if (App.isReloadDiscovery) reloadDiscovery()
                val media = checkoutMedia
                if (media != null && App.isUserLoggedIn()) {
                    mPresenter.goToCheckout(media, checkoutMonetization ?: "", checkoutType ?: "", checkoutEpisode ?: "")
                }
                checkoutMedia = null
            }
            RequestCode.ACCOUNT_MENU_BOTTOM_SHEET -> if (App.isReloadDiscovery) reloadDiscovery()
            RequestCode.SIGN_UP_MAIL -> if (resultCode == Activity.RESULT_OK) reloadDiscovery()
            RequestCode.MOVIE_DETAIL_BOTTOM_SHEET -> {
                mPresenter.reloadFeaturedFavoriteButton(
                    data?.getStringExtra("mediaId") ?: "",
                    itemFeatured?.id ?: ""
                )
                if (data?.getBooleanExtra("isDeleteContinueWatching", false) == true) {
                    mPresenter.updateOnClickTabDiscovery()
                }
            }
        }
    }

    override fun showInitializeView() {
        bView.shimmerCategoriesDiscovery.visibility = View.VISIBLE
        bView.rvCategoriesDiscovery.visibility = View.GONE
    }

    override fun slideTop() {
        bView.nsDiscovery.smoothScrollTo(0, 0)
    }

    override fun showUnwrappingValuesDefault(dataFeaturedResponse: FeaturedResponse) {
        val featured = dataFeaturedResponse.media?.firstOrNull()
        itemFeatured = featured
        if (featured == null) {
            bView.containerFeaturedDiscovery.visibility = View.GONE
            return
        }
        with(bView) {
            containerFeaturedDiscovery.visibility = View.VISIBLE
            tvFeaturedDiscoveryTitle.text = featured.name ?: ""
            tvFeaturedDiscoveryYear.text = featured.year ?: ""
            tvFeaturedDiscoveryGenre.text = featured.genres?.mapNotNull { it.name }?.joinToString(", ") ?: ""
            tvFeaturedDiscoveryDuration.text = featured.movie?.duration ?: ""
            featured.rated?.let {
                tvFeaturedDiscoveryRated.text = it
                cvRatedBackground.visibility = View.VISIBLE
            } ?: run { cvRatedBackground.visibility = View.GONE }
            featured.assets?.firstOrNull { it.type == "poster_v" }?.url?.takeIf { isAdded }?.let {
                Glide.with(this@DiscoveryFragment).load(it).timeout(3000).centerCrop().into(ivMainPoster)
            }
        }
        featured.id?.let { mPresenter.checkFavoriteFeatured(it) }
    }

    override fun showUnwrappingValuesDefaultCollections(
        dataCollectionsResponse: List<Collections>,
        continueWatchingResponse: ContinueWatchingResponse,
        favoritesListId: ArrayList<FavoritesTitles>
    ) {
        if (!isAdded) return
        collectionsArrayListFull.clear()
        collectionsArrayListFull.addAll(dataCollectionsResponse)
        continueWatchingArrayListFull.clear()
        continueWatchingResponse.media?.let { continueWatchingArrayListFull.addAll(it) }

        adapterCollectionsDiscovery = AdapterCollectionsDiscovery(
            this,
            requireActivity(),
            collectionsArrayListFull,
            continueWatchingArrayListFull,
            favoritesListId,
            ticketsArrayListFull
        )
        bView.rvCategoriesDiscovery.adapter = adapterCollectionsDiscovery
        bView.shimmerCategoriesDiscovery.visibility = View.GONE
        bView.rvCategoriesDiscovery.visibility = View.VISIBLE
    }

    override fun showUnwrappingToolbarDefault() {
        bView.toolbarDiscovery.tvNameUserLogged.text = ""
        bView.toolbarDiscovery.tvNameUserLogged.visibility = View.GONE
    }

    override fun showUnwrappingToolbarLogged(userData: User?) {
        bView.toolbarDiscovery.tvNameUserLogged.text = userData?.firstName ?: ""
        bView.toolbarDiscovery.tvNameUserLogged.visibility = View.VISIBLE
        mPresenter.validateNewAccount(userData?.newAccount == true)
    }

    override fun showSnackBar(message: String) {
        if (isAdded) {
            requireActivity().showSnackBarCustom(
                bView.containerDiscoveryFragment, message, R.color.danger_400, R.color.brand_primary_800
            ).show()
        }
    }

    /**
     * Refreshes the "Continuar viendo" row, adding or removing it when it fills up or empties.
     */
    override fun reloadContinueWatching(continueWatchingResponse: ContinueWatchingResponse) {
        App.isReloadContinueWatching = false
        continueWatchingArrayListFull.clear()
        continueWatchingResponse.media?.let { continueWatchingArrayListFull.addAll(it) }
        val adapter = adapterCollectionsDiscovery ?: return
        val hasRow = collectionsArrayListFull.isNotEmpty() && collectionsArrayListFull[0].name == "Continuar viendo"
        if (continueWatchingArrayListFull.isNotEmpty()) {
            if (hasRow) {
                collectionContinueWatchingAdapter?.notifyDataSetChanged()
            } else {
                collectionsArrayListFull.add(0, Collections("", "Continuar viendo"))
                adapter.notifyItemInserted(0)
            }
        } else if (hasRow) {
            collectionsArrayListFull.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    override fun buttonFavoriteAdded() {
        bView.btnFeaturedFavorites.icon = ContextCompat.getDrawable(bView.root.context, R.drawable.ic_check_subs)
    }

    override fun buttonFavoriteRemoved() {
        bView.btnFeaturedFavorites.icon = null
    }

    override fun disableFavoriteClick() {
        bView.btnFeaturedFavorites.isClickable = false
    }

    override fun enableFavoriteClick() {
        bView.btnFeaturedFavorites.isClickable = true
    }

    /**
     * The TVOD rows read the shared tickets list when they bind, so only those rows are redrawn.
     */
    override fun updateTVODData(response: TicketsResponse) {
        ticketsArrayListFull.clear()
        response.entitlements?.let { ticketsArrayListFull.addAll(it) }
        collectionsArrayListFull.forEachIndexed { index, collection ->
            if (collection.type == "TVOD_COLLECTION") adapterCollectionsDiscovery?.notifyItemChanged(index)
        }
    }
}
