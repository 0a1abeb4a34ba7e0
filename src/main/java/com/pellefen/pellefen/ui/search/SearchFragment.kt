package com.pellefen.pellefen.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.SearchView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.algolia.search.client.Index
import com.algolia.search.helper.deserialize
import com.algolia.search.model.IndexName
import com.algolia.search.model.QueryID
import com.algolia.search.model.search.Query
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.FragmentSearchBinding
import com.pellefen.pellefen.network.response.AlgoliaSearchResponse
import com.pellefen.pellefen.network.response.BrowseGenreCollectionId
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.clientSearch
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.googleSignInClient
import com.pellefen.pellefen.utils.hideKeyboard
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom

import kotlinx.coroutines.launch

/**
 * Search tab: genre and collection suggestions until a query of three characters or more, then
 * the search client's hits, one page at a time.
 */
class SearchFragment : Fragment(), SearchFragmentContract.View {

    companion object {
        fun newInstance(): SearchFragment = SearchFragment()
    }

    private lateinit var bView: FragmentSearchBinding
    lateinit var mPresenter: SearchFragmentContract.Presenter
    private var callbackManager: CallbackManager? = null

    private var searchIndex: Index? = null
    private var queryText = ""
    /**
     * Backs adapterSearch, so it is refilled in place.
     */
    private val searchArrayListFull: ArrayList<AlgoliaSearchResponse> = arrayListOf()
    private lateinit var adapterSearch: AdapterSearch

    /**
     * searchPage counts the pages already shown; it is also the 0-based number of the next page.
     */
    override var searchPage: Int = 0
    override var searchPagesTotal: Int = 0
    override var queryID: QueryID? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bView = FragmentSearchBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = SearchFragmentPresenter(this, requireActivity())
        mPresenter.showInitializeView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && ::mPresenter.isInitialized) mPresenter.hideKeyboard()
    }

    override fun showInitializeView() {
        bView.toolbarSearch.tvNameUserLogged.text = ""
        bView.rvBrowseGenreCollection.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        adapterSearch = AdapterSearch(requireContext(), searchArrayListFull, object : AdapterSearch.ClickListenerSearch {
            override fun itemClickSearch(movieMedia: AlgoliaSearchResponse, titlePosition: Int) {
                mPresenter.onClickListenerInfoMedia("Navegacion Interna", movieMedia, titlePosition, queryText, queryID)
            }
        })
        bView.gridViewSearchFragment.adapter = adapterSearch
        bView.gridViewSearchFragment.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mPresenter.scrollBottom()
                }
            }
        })

        bView.toolbarSearch.searchInputFragment.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                mPresenter.hideKeyboard()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                mPresenter.queryTextChange(newText ?: "")
                return true
            }
        })

        bView.toolbarSearch.tbFavoritesIconPellefen.setSafeOnClickListener { mPresenter.onClickListener(it.id) }
        bView.toolbarSearch.tbFavoritesIconUser.setSafeOnClickListener {
            mPresenter.onClickListenerShowLogin(App.isUserLoggedIn())
        }

        initializeGoogleLogin()
        initializeFacebookLogin()
        registerCallbackFacebook()
    }

    override fun initAlgolia() {
        searchIndex = clientSearch.initIndex(IndexName("pellefen-content_PRO"))
    }

    override fun queryTextChange(newText: String) {
        queryText = newText
        searchPage = 0
        searchAlgolia(newText, 0)
    }

    override fun querynextPage() {
        mPresenter.showSearchLoader()
        searchAlgolia(queryText, searchPage)
    }

    /**
     * Page 0 replaces the hits, later pages are appended. A reply to an older query is dropped.
     */
    private fun searchAlgolia(text: String, page: Int) {
        val index = searchIndex ?: return
        lifecycleScope.launch {
            try {
                val response = index.search(Query(query = text, page = page, clickAnalytics = true))
                if (text != queryText) return@launch
                if (page == 0) searchArrayListFull.clear()
                searchArrayListFull.addAll((response.hitsOrNull ?: listOf()).deserialize(AlgoliaSearchResponse.serializer()))
                searchPage = page + 1
                searchPagesTotal = response.nbPagesOrNull ?: 0
                response.queryIDOrNull?.let { queryID = it }
                adapterSearch.notifyDataSetChanged()
                mPresenter.hideSearchLoader()
                mPresenter.validateSearchResponseFound(searchArrayListFull)
            } catch (e: Exception) {
                mPresenter.hideSearchLoader()
                mPresenter.sendSentryError(e.message ?: "", null)
            }
        }
    }

    override fun setAdapterBrowseGenreCollection(
        browseGenreCollectionList: List<BrowseGenreCollectionId>,
        genresOriginList: List<BrowseGenreCollectionId>
    ) {
        if (!isAdded) return
        bView.rvBrowseGenreCollection.adapter = AdapterSuggestionGenres(
            requireContext(),
            browseGenreCollectionList,
            object : AdapterSuggestionGenres.ClickListener {
                override fun itemClickGenreList(itemBrowseGenreCollectionId: BrowseGenreCollectionId) {
                    mPresenter.sendAnalyticsExploreGenre(itemBrowseGenreCollectionId, genresOriginList)
                    mPresenter.navigateExploreMore(itemBrowseGenreCollectionId)
                }

                override fun itemClickCollectionList(itemBrowseGenreCollectionId: BrowseGenreCollectionId) {
                    mPresenter.sendAnalyticsExploreCollection(itemBrowseGenreCollectionId)
                    mPresenter.navigateExploreMore(itemBrowseGenreCollectionId)
                }
            })
    }

    override fun hideKeyboard() {
        bView.toolbarSearch.searchInputFragment.clearFocus()
        bView.root.hideKeyboard()
    }

    override fun showSearchLoader() {
        bView.toolbarSearch.pbSearchToolbar.visibility = View.VISIBLE
    }

    override fun hideSearchLoader() {
        bView.toolbarSearch.pbSearchToolbar.visibility = View.GONE
    }

    override fun hideGridViewSearchResult() {
        bView.gridViewSearchFragment.visibility = View.GONE
    }

    override fun showGridViewSearchResult() {
        hideRecyclerSuggestionGenreCollection()
        hideSearchNotFound()
        bView.gridViewSearchFragment.visibility = View.VISIBLE
    }

    override fun showSearchNotFound() {
        hideRecyclerSuggestionGenreCollection()
        hideGridViewSearchResult()
        bView.itemSearchNotFound.root.visibility = View.VISIBLE
    }

    override fun hideSearchNotFound() {
        bView.itemSearchNotFound.root.visibility = View.GONE
    }

    override fun hideRecyclerSuggestionGenreCollection() {
        bView.rvBrowseGenreCollection.visibility = View.GONE
    }

    /**
     * Back to the suggestions: the query was cleared, so pending replies and hits are dropped.
     */
    override fun showRecyclerSuggestionGenreCollection() {
        queryText = ""
        searchArrayListFull.clear()
        adapterSearch.notifyDataSetChanged()
        hideGridViewSearchResult()
        hideSearchNotFound()
        hideSearchLoader()
        bView.rvBrowseGenreCollection.visibility = View.VISIBLE
    }

    override fun initializeGoogleLogin() {
        App.googleSignInClient = requireActivity().googleSignInClient()
    }

    override fun signInGoogle() {
        App.googleSignInClient?.let {
            showSearchLoader()
            startActivityForResult(it.signInIntent, RequestCode.RC_SIGN_IN_GOOGLE)
        }
    }

    override fun initializeFacebookLogin() {
        callbackManager = CallbackManager.Factory.create()
    }

    override fun registerCallbackFacebook() {
        callbackManager?.let { mPresenter.getUserDataFromFacebook(it) }
    }

    override fun signInFacebook() {
        showSearchLoader()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    override fun finishLoginRRSS() {
        hideSearchLoader()
    }

    override fun showUnwrappingToolbarLogged(userData: User) {
        bView.toolbarSearch.tvNameUserLogged.text = userData.firstName ?: ""
    }

    override fun showSnackBar(message: String) {
        if (isAdded) {
            requireActivity().showSnackBarCustom(
                bView.snackLevel, message, R.color.danger_400, R.color.brand_primary_800
            ).show()
        }
    }

    /**
     * Sheets and screens of the login report here: 10 login sheet, 11 e-mail login, 12 account
     * menu, 13 sign-up; 9001 is Google's sign-in and anything else goes to Facebook's callback.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RequestCode.RC_SIGN_IN_GOOGLE -> mPresenter.getUserDataFromGoogle(GoogleSignIn.getSignedInAccountFromIntent(data))
            RequestCode.LOGIN_BOTTOM_SHEET, RequestCode.ACCOUNT_MENU_BOTTOM_SHEET -> mPresenter.showInitializeView()
            RequestCode.LOGIN_MAIL, RequestCode.SIGN_UP_MAIL -> if (resultCode == Activity.RESULT_OK) mPresenter.showInitializeView()
            else -> callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
