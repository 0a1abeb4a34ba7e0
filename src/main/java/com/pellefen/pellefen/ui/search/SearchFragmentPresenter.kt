/*
 * Presenter for the search screen, standing between the fragment (used through its View contract),
 * an interactor that reports back through this class's output methods, and a router for
 * navigation. Start-up runs from showInitializeView to a local user read, then to a browse request
 * sent with that user's token, and getBrowseGenreCollectionOutput turns the response into one
 * sectioned list for the view. Social login runs from a Facebook or Google token to a backend
 * token exchange, then to a profile fetch, and getProfileOutput saves the resulting User and
 * updates the toolbar. The login and profile error callbacks show a snackbar and hide the loader.
 * The scrolling flag is shared by scrollBottom and validateSearchResponseFound so that only one
 * next-page query runs until results come back.
 */
package com.pellefen.pellefen.ui.search

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.algolia.search.model.QueryID
import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.AlgoliaSearchResponse
import com.pellefen.pellefen.network.response.BrowseGenreCollectionId
import com.pellefen.pellefen.network.response.BrowseGenreCollectionResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.ui.accountMenu.AccountMenuBottomSheetFragment
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import io.sentry.SentryLevel
import retrofit2.Response
import java.util.ArrayList

class SearchFragmentPresenter (private val fragment: Fragment, private val requireActivity: FragmentActivity) : SearchFragmentContract.Presenter, SearchFragmentContract.InteractorOutputs {

    /**
     * The interactor gets this presenter as its output, so its results come back through the
     * InteractorOutputs overrides below.
     */
    private val mInteractor: SearchFragmentContract.Interactor = SearchFragmentInteractor(this)
    /**
     * The fragment must implement the View contract, or this cast throws ClassCastException when
     * the presenter is built.
     */
    private val mView: SearchFragmentContract.View = fragment as SearchFragmentContract.View
    private val mRouter: SearchFragmentContract.Router = SearchFragmentRouter(fragment)

    /**
     * Set to true when a bottom-of-list event is handled and reset to false when a search result
     * set is validated, so repeated scroll events do not send duplicate page queries.
     */
    private var scrolling = false

    /**
     * The view and Algolia are set up before the local user read, because that read's callback
     * starts the browse request whose result fills the view.
     */
    override fun showInitializeView() {
        mView.showInitializeView()
        mView.initAlgolia()
        mInteractor.getUserDataLocal()
    }

    override fun hideKeyboard() {
        mView.hideKeyboard()
    }

    /**
     * A type of exactly "SERIES" opens the series sheet, and any other value opens the movie
     * sheet. The whole search hit goes into the arguments as JSON under "movieCollection", and
     * queryID is added only when it is non-null.
     */
    override fun onClickListenerInfoMedia(custom_6: String, movieMedia: AlgoliaSearchResponse, titlePosition: Int, queryText: String, queryID: QueryID?) {
        val movieDetailBottomSheetFragment: DialogFragment = if (movieMedia.type == "SERIES") SerieDetailBottomSheetFragment() else MovieDetailBottomSheetFragment()

        val args = Bundle().apply {
            putString("movieCollection", Gson().toJson(movieMedia))
            putString("fromClick", "fromSearchFragmentWritten")
            putInt("titlePosition", titlePosition)
            putString("queryText", queryText)
            putString("custom_6", custom_6)
            putString("objectID", movieMedia.objectID)
            queryID?.let {
                putString("queryID", it.raw)
            }
        }

        movieDetailBottomSheetFragment.apply {
            arguments = args
            // retainInstance keeps the sheet instance across configuration changes.
            retainInstance = true
        }

        movieDetailBottomSheetFragment.show(fragment.requireActivity().supportFragmentManager, "BOTTOM_SHEET_MOVIE_DETAIL")
    }

    /**
     * Empty text brings back the browse list, and one or two characters do nothing. For example,
     * "ab" leaves the current view as it is, while "abc" shows the loader and passes the query to
     * the view.
     */
    override fun queryTextChange(newText: String) {
        when {
            newText.isEmpty() -> mView.showRecyclerSuggestionGenreCollection()
            newText.length > 2 -> {
                mView.showSearchLoader()
                mView.queryTextChange(newText)
            }
        }
    }

    /**
     * Clearing the flag lets the next bottom scroll request another page. An empty result list
     * shows the not-found state instead of the grid.
     */
    override fun validateSearchResponseFound(searchArrayListFull: ArrayList<AlgoliaSearchResponse>) {
        scrolling = false
        if (searchArrayListFull.size > 0) mView.showGridViewSearchResult()
        else mView.showSearchNotFound()
    }

    override fun showSearchLoader() {
        mView.showSearchLoader()
    }

    override fun hideSearchLoader() {
        mView.hideSearchLoader()
    }

    override fun navigateExploreMore(itemBrowseGenreCollectionId: BrowseGenreCollectionId) {
        mRouter.navigateExploreMore(itemBrowseGenreCollectionId)
    }

    /**
     * When no user is stored, the token is "" and the collections are requested with that empty
     * token. The logged-in toolbar is shown only when a user exists.
     */
    override fun getUserDataLocalOutput(userData: User?) {
        val token = userData?.token ?: ""

        userData?.let { mView.showUnwrappingToolbarLogged(it) }

        mInteractor.getBrowseGenreCollection(token)
    }

    /**
     * Builds one flat list: popular items first with no header, then a "Colecciones" title row
     * followed by the collections, then a "Géneros" title row followed by the genres. Each item's
     * type is overwritten to mark its section. For example, 2 popular, no collections and 3 genres
     * give 2 + 0 + 1 + 3 = 6 rows. A null or empty section adds nothing, not even its header.
     */
    override fun getBrowseGenreCollectionOutput(browseGenreCollectionResponse: BrowseGenreCollectionResponse) {
        val collectionList = ArrayList<BrowseGenreCollectionId>()
        val arrayBrowseGenre = ArrayList<BrowseGenreCollectionId>()

        browseGenreCollectionResponse.popular?.let {
            if (it.isNotEmpty()) {
                it.forEach { collection ->
                    collection.type = "popular"
                    collectionList.add(collection)
                }
            }
        }

        browseGenreCollectionResponse.collections?.let {
            if (it.isNotEmpty()) {
                collectionList.add(BrowseGenreCollectionId().apply {
                    type = "title"
                    name = "Colecciones"
                })
                it.forEach { collection ->
                    collection.type = "collections"
                    collectionList.add(collection)
                }
            }
        }

        browseGenreCollectionResponse.genres?.let {
            if (it.isNotEmpty()) {
                // These are the same genre objects that the loop below changes, so the genre list
                // passed to the view also ends up with type "genres".
                arrayBrowseGenre.addAll(it)
                collectionList.add(BrowseGenreCollectionId().apply {
                    type = "title"
                    name = "Géneros"
                })
                it.forEach { genre ->
                    genre.type = "genres"
                    collectionList.add(genre)
                }
            }
        }

        Log.e("collection list", collectionList.size.toString())
        mView.setAdapterBrowseGenreCollection(collectionList, arrayBrowseGenre)
    }

    /**
     * The error is qualified and reported only while the fragment is attached, because
     * requireActivity() throws otherwise. Nothing is shown to the user on this path.
     */
    override fun getBrowseGenreCollectionOutputError(errorCode: Int, response: Response<BrowseGenreCollectionResponse>) {
        fragment.let {
            if (it.isAdded) {
                val errorApi = response.qualifyResponseErrorDefault(errorCode, it.requireActivity())
                if (errorApi.errorSentrySend) mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
            }
        }
    }

    override fun getBrowseGenreCollectionFailureError() {}

    /**
     * A missing login result or token is sent to the backend as an empty string.
     */
    override fun getUserDataFromFacebookOutput(loginResult: LoginResult?) {
        val accessToken = loginResult?.accessToken?.token ?: ""
        val loginAccessTokenRrssRequest = LoginAccessTokenFacebookRequest(accessToken)
        mInteractor.postLoginFacebookAccessToken(loginAccessTokenRrssRequest)
    }

    /**
     * Analytics.SEARCH_EXPLORE_COLLECTION is one shared object whose field is set before each
     * send. A null name is written as "" so the value from an earlier event is not sent again.
     */
    override fun sendAnalyticsExploreCollection(itemBrowseGenreCollectionId: BrowseGenreCollectionId) {
        itemBrowseGenreCollectionId.name?.let {
            Analytics.SEARCH_EXPLORE_COLLECTION.collection = it
        } ?: run { Analytics.SEARCH_EXPLORE_COLLECTION.collection = "" }
        mInteractor.sendAnalytics(Analytics.SEARCH_EXPLORE_COLLECTION)
    }

    override fun sendAnalyticsExploreGenre(itemBrowseGenreCollectionId: BrowseGenreCollectionId, genresList: List<BrowseGenreCollectionId>) {
        // Stays null when the clicked item has no id or no genre has a matching id.
        var collectionPosition: Int? = null

        // Keeps the index of the last genre whose id matches
        itemBrowseGenreCollectionId.id?.let {
            genresList.forEachIndexed { index, browseGenreCollectionId ->
                if (browseGenreCollectionId.id == it) {
                    collectionPosition = index
                }
            }
        }

        // When the id is null or nothing matches, the event's position is set to empty. Positions
        // are zero-based: genres [a, b, c] with b clicked give "1".
        collectionPosition?.let {
            Analytics.SEARCH_EXPLORE_GENRE.collectionPosition = it.toString()
        } ?: run { Analytics.SEARCH_EXPLORE_GENRE.collectionPosition = "" }

        itemBrowseGenreCollectionId.name?.let {
            Analytics.SEARCH_EXPLORE_GENRE.genre = it
        } ?: run { Analytics.SEARCH_EXPLORE_GENRE.genre = "" }
        mInteractor.sendAnalytics(Analytics.SEARCH_EXPLORE_GENRE)
    }

    /**
     * Forwards to the interactor's overload that takes a message and a code instead of a qualified
     * API error.
     */
    override fun sendSentryError(errorMessage: String?, errorCode: Int?) {
        mInteractor.sendSentryError(errorMessage, errorCode, SentryLevel.ERROR)
    }

    /**
     * Only the first bottom event after a result set can ask for a page. The flag stays true even
     * when no page is left, until validateSearchResponseFound clears it. For example, page 1 of 3
     * queries the next page, while page 3 of 3 queries nothing but still sets the flag.
     */
    override fun scrollBottom() {
        when {
            !scrolling -> {
                scrolling = true
                if (mView.searchPagesTotal > mView.searchPage) {
                    mView.querynextPage()
                }
            }
        }
    }

    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>) {
        mInteractor.getUserDataFromGoogle(completedTask)
    }

    /**
     * The Google ID token is what gets sent, and a null account or token becomes "".
     */
    override fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?) {
        val accessToken = account?.idToken ?: ""
        val loginAccessTokenRrssRequest = LoginAccessTokenGoogleRequest(accessToken)
        mInteractor.postLoginGoogleAccessToken(loginAccessTokenRrssRequest)
    }

    override fun getUserDataFromGoogleError() {
        mView.showSnackBar(context.getString(R.string.snkGoogleApiError))
        mView.hideSearchLoader()
    }

    /**
     * A successful token exchange leads straight to the profile fetch, and the token response is
     * passed along so that getProfileOutput can combine both.
     */
    override fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse) {
        mInteractor.getProfile(responseLoginMail)
    }

    /**
     * Reporting depends on the fragment being attached, as with the browse error, but the snackbar
     * and the loader hide run either way. The strings come from the imported context, not from the
     * fragment.
     */
    override fun postLoginRRSSOutputError(errorCode: Int, response: Response<AccessTokenResponse>) {
        fragment.let {
            if (it.isAdded) {
                val errorApi = response.qualifyResponseErrorDefault(errorCode, it.requireActivity())
                if (errorApi.errorSentrySend) mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
            }
        }
        mView.showSnackBar(context.getString(R.string.snkDefaultApiError))
        mView.hideSearchLoader()
    }

    override fun postLoginRRSSFailureError() {
        mView.showSnackBar(context.getString(R.string.snkDefaultApiFailureError))
        mView.hideSearchLoader()
    }

    /**
     * Joins the profile fields with the token fields into a User. The arguments are positional, so
     * their order must match User's constructor: gender is passed before birthdate. The user is
     * saved locally before the toolbar is updated and the login is finished.
     */
    override fun getProfileOutput(responseProfile: ProfileResponse, responseLoginMail: AccessTokenResponse) {
        val id = responseProfile.id
        val firstName = responseProfile.firstName
        val lastName = responseProfile.lastName
        val email = responseProfile.email
        val birthdate = responseProfile.birthdate
        val gender = responseProfile.gender
        val createdAt = responseProfile.createdAt
        val pictureUrl = responseProfile.profilePicture
        val newAccount = responseLoginMail.newAccount
        val accessToken = responseLoginMail.accessToken
        val refreshToken = responseLoginMail.refreshToken

        val user = User(
                id,
                firstName,
                lastName,
                email,
                gender,
                birthdate,
                pictureUrl,
                createdAt,
                newAccount,
                accessToken,
                refreshToken
        )

        mInteractor.saveUserDataLocal(user)
        mView.showUnwrappingToolbarLogged(user)
        mView.finishLoginRRSS()
    }

    override fun getProfileFailureError() {
        mView.showSnackBar(context.getString(R.string.snkDefaultApiFailureError))
        mView.hideSearchLoader()
    }

    override fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>) {
        fragment.let {
            if (it.isAdded) {
                val errorApi = responseProfile.qualifyResponseErrorDefault(errorCode, it.requireActivity())
                if (errorApi.errorSentrySend) mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
            }
        }
        mView.showSnackBar(context.getString(R.string.snkDefaultApiError))
        mView.hideSearchLoader()
    }

    override fun getUserDataFromFacebook(callbackManager: CallbackManager) {
        mInteractor.getUserDataFromFacebook(callbackManager)
    }

    /**
     * Maps a clicked view id to an action. Both toolbar icons go to the home tab, and any other id
     * is ignored.
     */
    override fun onClickListener(option: Int) {
        when (option) {
            R.id.btnLoginFacebook -> mView.signInFacebook()
            R.id.btnLoginGoogle -> mView.signInGoogle()
            R.id.btnLoginMail -> mRouter.navigateLoginMail()
            R.id.btnCreateAccount -> mRouter.navigateSignUpMail()
            R.id.tbFavoritesIconUser, R.id.tbFavoritesIconPellefen -> mRouter.navigateTabHome(requireActivity)
        }
    }

    /**
     * Both sheets set this fragment as their target with their own request code, so their results
     * come back to the search fragment. The login sheet also gets navBarSelected = "first" and
     * keeps its instance across configuration changes.
     */
    override fun onClickListenerShowLogin(userLoggedIn: Boolean) {
        when {
            userLoggedIn -> {
                val fragmentAccountMenu = AccountMenuBottomSheetFragment().apply {
                    setTargetFragment(fragment, RequestCode.ACCOUNT_MENU_BOTTOM_SHEET)
                }

                fragmentAccountMenu.show(fragment.requireActivity().supportFragmentManager, "BOTTOM_SHEET_ACCOUNT_MENU")
            }

            else -> {
                val args = Bundle().apply { putString("navBarSelected", "first") }

                val loginBottomSheetFragment = LoginBottomSheetFragment().apply {
                    setTargetFragment(fragment, RequestCode.LOGIN_BOTTOM_SHEET)
                    retainInstance = true
                    arguments = args
                }

                loginBottomSheetFragment.show(fragment.requireActivity().supportFragmentManager, "BOTTOM_SHEET_LOGIN")
            }
        }
    }

    override fun getUserDataFromFacebookError() {
        mView.showSnackBar(context.getString(R.string.snkFacebookApiError))
        mView.hideSearchLoader()
    }

}
