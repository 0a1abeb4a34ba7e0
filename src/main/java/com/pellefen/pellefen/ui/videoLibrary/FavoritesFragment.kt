package com.pellefen.pellefen.ui.videoLibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.FragmentFavoritesBinding
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.TitleTicket
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.search.FavoritesFragmentContract
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.googleSignInClient
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom

/**
 * My List tab: a signed-in user's favourites and tickets, or the login panel for a guest. Detail
 * sheets opened from the grids report back with request code 14 (favourites) or 16 (tickets).
 */
class FavoritesFragment : Fragment(), FavoritesFragmentContract.View {

    companion object {
        fun newInstance(): FavoritesFragment = FavoritesFragment()
    }

    private lateinit var bView: FragmentFavoritesBinding
    lateinit var mPresenter: FavoritesFragmentContract.Presenter
    private var callbackManager: CallbackManager? = null

    /**
     * Both lists back their grid adapters, so they are refilled in place.
     */
    private val favoritesArrayListFull: ArrayList<Media> = arrayListOf()
    private val ticketsArrayListFull: ArrayList<TitleTicket> = arrayListOf()
    private var adapterFavorites: AdapterFavorites? = null
    private var adapterTickets: AdapterTickets? = null
    private var isTicketsTab = false
    private var isFavoritesEmpty = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bView = FragmentFavoritesBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = FavoritesFragmentPresenter(this, requireActivity())

        with(bView) {
            tabFavs.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            tabTicket.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            toolbarDiscovery.tbFavoritesIconPellefen.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
            toolbarDiscovery.tbFavoritesIconUser.setSafeOnClickListener {
                mPresenter.onClickListenerShowLogin(App.isUserLoggedIn())
            }
        }

        // Opened right after a purchase: the tickets tab comes first.
        if (App.isTicket) {
            App.isTicket = false
            isTicketsTab = true
        }
        mPresenter.showInitializeView()
    }

    /**
     * A checkout that ended in "watch now" leaves its player extras in App.intentWatch.
     */
    override fun onResume() {
        super.onResume()
        App.intentWatch?.let { mPresenter.goToPlayer(it) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && ::mPresenter.isInitialized) mPresenter.showInitializeView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RequestCode.RC_SIGN_IN_GOOGLE -> mPresenter.getUserDataFromGoogle(GoogleSignIn.getSignedInAccountFromIntent(data))
            RequestCode.LOGIN_BOTTOM_SHEET, RequestCode.ACCOUNT_MENU_BOTTOM_SHEET -> mPresenter.showInitializeView()
            RequestCode.LOGIN_MAIL, RequestCode.SIGN_UP_MAIL -> if (resultCode == Activity.RESULT_OK) mPresenter.showInitializeView()
            // A title unfavourited in its sheet leaves the grid.
            RequestCode.MOVIE_DETAIL_BOTTOM_SHEET -> data?.getStringExtra("mediaId")?.let { mPresenter.searchIdIntoList(it, favoritesArrayListFull) }
            // Playing a rental can start its time, so the tickets are fetched again.
            RequestCode.VIDEO_LIBRARY -> mPresenter.showInitializeView()
            else -> callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showItemLogin() {
        bView.gridViewFavoritesFragment.visibility = View.GONE
        bView.gridViewTicketsFragment.visibility = View.GONE
        bView.itemFavoriteListEmpty.root.visibility = View.GONE
        bView.itemTicketListEmpty.root.visibility = View.GONE
        bView.shimmerFavoritesGrid.visibility = View.GONE
        bView.containerItemFavoriteLogin.visibility = View.VISIBLE
    }

    override fun initUnwrappingLogin() {
        bView.itemFavoriteLogout.btnLoginFavorite.setSafeOnClickListener {
            mPresenter.onClickListenerShowLogin(false)
        }
    }

    override fun showUnwrappingToolbarLogged(userData: User) {
        bView.toolbarDiscovery.tvNameUserLogged.text = userData.firstName ?: ""
        bView.containerItemFavoriteLogin.visibility = View.GONE
    }

    override fun showUnwrappingToolbarDefault() {
        bView.toolbarDiscovery.tvNameUserLogged.text = ""
    }

    override fun showLoader() {
        bView.containerLoaderLoginMail.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        bView.containerLoaderLoginMail.visibility = View.GONE
        bView.shimmerFavoritesGrid.visibility = View.GONE
    }

    override fun showItemFavoriteListEmpty() {
        isFavoritesEmpty = true
        favoritesArrayListFull.clear()
        adapterFavorites?.notifyDataSetChanged()
        if (!isTicketsTab) bView.itemFavoriteListEmpty.root.visibility = View.VISIBLE
    }

    override fun initializeFavGridView() {
        isFavoritesEmpty = false
        favoritesArrayListFull.clear()
        adapterFavorites = AdapterFavorites(requireContext(), favoritesArrayListFull, object : AdapterFavorites.ClickListenerFavorites {
            override fun itemClickFavorites(movieMedia: Media, position: Int) {
                mPresenter.onClickListenerInfoMedia("Mi Lista", movieMedia, position)
            }
        })
        bView.gridViewFavoritesFragment.adapter = adapterFavorites
        bView.itemFavoriteListEmpty.root.visibility = View.GONE
        bView.shimmerFavoritesGrid.visibility = View.VISIBLE
        if (isTicketsTab) showTickets() else showFavs()
    }

    override fun initializeTicketGridView() {
        ticketsArrayListFull.clear()
        adapterTickets = AdapterTickets(requireContext(), ticketsArrayListFull, object : AdapterTickets.ClickListenerTicket {
            override fun itemClickTicket(media: TitleTicket, position: Int) {
                mPresenter.onClickListenerGetMedia("Mis Tickets", media, position)
            }
        })
        bView.gridViewTicketsFragment.adapter = adapterTickets
    }

    override fun loadFavoritesData(favoritesCatalogResponse: List<Media>) {
        isFavoritesEmpty = false
        favoritesArrayListFull.clear()
        favoritesArrayListFull.addAll(favoritesCatalogResponse)
        adapterFavorites?.notifyDataSetChanged()
        bView.itemFavoriteListEmpty.root.visibility = View.GONE
    }

    override fun loadTicketsData(ticketsCatalogResponse: List<TitleTicket>) {
        ticketsArrayListFull.clear()
        ticketsArrayListFull.addAll(ticketsCatalogResponse)
        adapterTickets?.notifyDataSetChanged()
        if (isTicketsTab) showTickets()
    }

    override fun showSnackBar(message: String) {
        if (isAdded) {
            requireActivity().showSnackBarCustom(
                bView.snackLevel, message, R.color.danger_400, R.color.brand_primary_800
            ).show()
        }
    }

    override fun hideTabs() {
        bView.lyTabs.visibility = View.GONE
    }

    override fun showTabs() {
        bView.lyTabs.visibility = View.VISIBLE
    }

    override fun updateGridviewFavorites(favoritesArrayListFullUpdate: ArrayList<Media>?) {
        val update = ArrayList(favoritesArrayListFullUpdate ?: arrayListOf())
        favoritesArrayListFull.clear()
        favoritesArrayListFull.addAll(update)
        adapterFavorites?.notifyDataSetChanged()
    }

    override fun initializeGoogleLogin() {
        App.googleSignInClient = requireActivity().googleSignInClient()
    }

    override fun signInGoogle() {
        App.googleSignInClient?.let {
            mPresenter.showLoader()
            startActivityForResult(it.signInIntent, RequestCode.RC_SIGN_IN_GOOGLE)
        }
    }

    override fun finishLoginRRSS() {
        hideLoader()
        mPresenter.showInitializeView()
    }

    override fun signInFacebook() {
        mPresenter.showLoader()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    override fun initializeFacebookLogin() {
        callbackManager = CallbackManager.Factory.create()
    }

    override fun registerCallbackFacebook() {
        callbackManager?.let { mPresenter.getUserDataFromFacebook(it) }
    }

    override fun showFavs() {
        isTicketsTab = false
        bView.gridViewTicketsFragment.visibility = View.GONE
        bView.itemTicketListEmpty.root.visibility = View.GONE
        bView.gridViewFavoritesFragment.visibility = View.VISIBLE
        bView.itemFavoriteListEmpty.root.visibility = if (isFavoritesEmpty) View.VISIBLE else View.GONE
    }

    override fun showTickets() {
        isTicketsTab = true
        bView.gridViewFavoritesFragment.visibility = View.GONE
        bView.itemFavoriteListEmpty.root.visibility = View.GONE
        bView.gridViewTicketsFragment.visibility = View.VISIBLE
        bView.itemTicketListEmpty.root.visibility =
            if (ticketsArrayListFull.isEmpty()) View.VISIBLE else View.GONE
    }
}
