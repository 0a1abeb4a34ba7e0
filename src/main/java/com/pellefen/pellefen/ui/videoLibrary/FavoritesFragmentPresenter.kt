/*
 * Drives a screen with a favorites grid and a tickets grid, and lets a signed-out user log in with
 * Facebook, Google or email. The hosting fragment acts as the View, the interactor does local
 * storage and network work and answers through the InteractorOutputs callbacks below, and the
 * router handles navigation. showInitializeView starts the flow: the stored user decides between
 * loading both catalogs with the saved token or setting up the social login buttons. A social
 * login goes from the provider token to a backend token request, then a profile fetch, and ends
 * with a User saved locally. HTTP errors are classified with qualifyResponseErrorDefault,
 * optionally reported to Sentry, and most failure paths end by hiding the loader.
 */
package com.pellefen.pellefen.ui.videoLibrary

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.FavoritesCatalogResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.network.response.TicketsResponse
import com.pellefen.pellefen.network.response.TitleTicket
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.ui.accountMenu.AccountMenuBottomSheetFragment
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.search.FavoritesFragmentContract
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault

import io.realm.RealmResults
import io.sentry.SentryLevel

import java.util.ArrayList

import retrofit2.Response

/**
 * The fragment passed in must implement FavoritesFragmentContract.View. requireActivity is used
 * only to find the bottom navigation when going to the home tab.
 */
class FavoritesFragmentPresenter(
    private val fragment: Fragment,
    private val requireActivity: FragmentActivity
) :
    FavoritesFragmentContract.Presenter, FavoritesFragmentContract.InteractorOutputs {

    /**
     * The interactor gets this presenter so that its asynchronous results come back to the *Output
     * and *Error methods of this class.
     */
    private var mInteractor: FavoritesFragmentContract.Interactor =
        FavoritesFragmentInteractor(this)
    /**
     * This unchecked cast throws ClassCastException when the presenter is built if the fragment
     * does not implement the View contract.
     */
    private var mView: FavoritesFragmentContract.View = fragment as FavoritesFragmentContract.View
    private var mRouter: FavoritesFragmentContract.Router = FavoritesFragmentRouter(fragment)

    override fun showInitializeView() {
        mInteractor.getUserDataLocal()
    }

    /**
     * Maps clicked view ids to actions, and ids not listed here are ignored. Both toolbar icons
     * lead to the same home tab.
     */
    override fun onClickListener(option: Int) {
        when (option) {
            R.id.btnLoginFacebook -> mView.signInFacebook()
            R.id.btnLoginGoogle -> mView.signInGoogle()
            R.id.btnLoginMail -> mRouter.navigateLoginMail()
            R.id.btnCreateAccount -> mRouter.navigateSignUpMail()
            R.id.tabTicket -> mView.showTickets()
            R.id.tabFavs -> mView.showFavs()
            R.id.tbFavoritesIconPellefen -> mRouter.navigateTabHome(requireActivity)
            R.id.tbFavoritesIconUser -> mRouter.navigateTabHome(requireActivity)
        }
    }


    /**
     * A logged-in user gets the account menu sheet and anyone else gets the login sheet. Each
     * sheet's target fragment and request code let it report back to this fragment under that
     * code.
     */
    override fun onClickListenerShowLogin(isUserLoggedIn: Boolean) {
        if (isUserLoggedIn) {
            val accountMenuBottomSheetFragment = AccountMenuBottomSheetFragment()
            accountMenuBottomSheetFragment.setTargetFragment(
                fragment,
                RequestCode.ACCOUNT_MENU_BOTTOM_SHEET
            )
            accountMenuBottomSheetFragment.show(
                fragment.requireActivity().supportFragmentManager,
                "BOTTOM_SHEET_ACCOUNT_MENU"
            )
        } else {
            val loginBottomSheetFragment = LoginBottomSheetFragment()
            val bundle = Bundle()
            bundle.putString("navBarSelected", "first")
            loginBottomSheetFragment.arguments = bundle
            // retainInstance keeps the sheet instance across configuration changes such as
            // rotation.
            loginBottomSheetFragment.retainInstance = true
            loginBottomSheetFragment.setTargetFragment(
                fragment,
                RequestCode.LOGIN_BOTTOM_SHEET
            )
            loginBottomSheetFragment.show(
                fragment.requireActivity().supportFragmentManager,
                "BOTTOM_SHEET_LOGIN"
            )
        }
    }

    /**
     * Opens the detail sheet for an item in the favorites grid. Type "SERIES" picks the series
     * sheet, and any other type, including null, picks the movie sheet. The whole Media object
     * travels as a Gson JSON string under "movieCollection".
     */
    override fun onClickListenerInfoMedia(custom6: String, itemMedia: Media, position: Int) {
        // This local val shadows the constructor property, so the host fragment is reached below
        // as this.fragment.
        val fragment: DialogFragment =
            if (itemMedia.type == "SERIES") SerieDetailBottomSheetFragment() else MovieDetailBottomSheetFragment()
        val bundle = Bundle()
        val movieCollection = Gson().toJson(itemMedia)
        bundle.putString("movieCollection", movieCollection)
        bundle.putString("fromClick", "fromFavoritesFragment")
        bundle.putInt("titlePosition", position)
        bundle.putString("custom_6", custom6)
        fragment.arguments = bundle
        fragment.retainInstance = true
        fragment.setTargetFragment(
            this.fragment,
            RequestCode.MOVIE_DETAIL_BOTTOM_SHEET
        )
        fragment.show(
            this.fragment.requireActivity().supportFragmentManager,
            "BOTTOM_SHEET_ACCOUNT_MENU"
        )
    }

    /**
     * Opens the detail sheet for a ticket. It differs from onClickListenerInfoMedia by setting
     * App.isFavorite before showing the sheet and by using the VIDEO_LIBRARY request code, so
     * results can be told apart from the favorites grid.
     */
    override fun onClickListenerGetMedia(custom6: String,media: TitleTicket, position: Int) {
        val fragment: DialogFragment =
            if (media.type == "SERIES") SerieDetailBottomSheetFragment() else MovieDetailBottomSheetFragment()
        val bundle = Bundle()
        val movieCollection = Gson().toJson(media)
        App.isFavorite = true
        bundle.putString("movieCollection", movieCollection)
        bundle.putString("fromClick", "fromFavoritesFragment")
        bundle.putInt("titlePosition", position)
        bundle.putString("custom_6", custom6)
        fragment.arguments = bundle
        fragment.retainInstance = true
        fragment.setTargetFragment(
            this.fragment,
            RequestCode.VIDEO_LIBRARY
        )
        fragment.show(
            this.fragment.requireActivity().supportFragmentManager,
            "TICKETS"
        )
    }

    /**
     * The user counts as logged in only when a stored user with a non-null id exists. Each grid is
     * initialised before its catalog request is sent, and a null token is sent as an empty string.
     */
    override fun getUserDataLocalOutput(userData: User?) {
        if (userData?.id != null) {
            mView.showTabs()
            mView.showUnwrappingToolbarLogged(userData)
            mView.initializeTicketGridView()
            mInteractor.getTicketsCatalog(userData.token ?: "")
            mView.initializeFavGridView()
            mInteractor.getFavoritesCatalog(userData.token ?: "")
        } else {
            mView.hideTabs()
            mView.initializeGoogleLogin()
            mView.initializeFacebookLogin()
            mView.registerCallbackFacebook()
            mView.showUnwrappingToolbarDefault()
            mView.initUnwrappingLogin()
            mView.showItemLogin()
            mView.hideLoader()
        }
    }

    /**
     * Null media changes nothing but the loader, an empty list shows the empty-state item, and a
     * non-empty list is displayed, its ids are cached locally and analytics are sent. The loader
     * is hidden in every case.
     */
    override fun getFavoritesCatalogOutput(favoritesCatalogResponse: FavoritesCatalogResponse) {
        if (favoritesCatalogResponse?.media != null) {
            if (favoritesCatalogResponse?.media!!.isNotEmpty()) {
                mView.loadFavoritesData(favoritesCatalogResponse?.media!!)
                // These cached ids are what getFavoritesIdsDataLocalOutput later checks to decide
                // whether an item was removed.
                mInteractor.saveFavoritesIdsDataLocal(favoritesCatalogResponse?.media!!)
                mInteractor.sendAnalytics(AnalyticsFunnel.FUNNEL_MY_LIST)
            } else {
                mView.showItemFavoriteListEmpty()
            }
        }
        mView.hideLoader()
    }

    override fun getFavoritesCatalogFailureError() {
        mView.hideLoader()
    }

    /**
     * The error is classified only while the fragment is attached, because requireActivity throws
     * IllegalStateException otherwise. The loader is hidden whether or not the error was
     * classified.
     */
    override fun getFavoritesCatalogOutputError(
        errorCode: Int,
        response: Response<FavoritesCatalogResponse>
    ) {
        if (fragment != null && fragment.isAdded) {
            val responseError =
                response.qualifyResponseErrorDefault(errorCode, fragment.requireActivity())

            if (responseError.errorSentrySend) {
                mInteractor.sendSentryError(responseError, SentryLevel.ERROR)
            }
        }
        mView.hideLoader()
    }

    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>) {
        mInteractor.getUserDataFromGoogle(completedTask)
    }

    override fun getUserDataFromFacebook(callbackManager: CallbackManager) {
        mInteractor.getUserDataFromFacebook(callbackManager)
    }

    /**
     * A null login result or access token still sends a request, with an empty token string.
     */
    override fun getUserDataFromFacebookOutput(loginResult: LoginResult?) {
        mInteractor.postLoginFacebookAccessToken(
            LoginAccessTokenFacebookRequest(
                loginResult?.accessToken?.token ?: ""
            )
        )
    }

    override fun getUserDataFromFacebookError() {
        mView.showSnackBar(context.getString(R.string.snkFacebookApiError))
        mView.hideLoader()
    }

    /**
     * The Google ID token, not an access token, is what is sent, and a null account or token
     * becomes an empty string.
     */
    override fun getUserDataFromGoogleOutput(account: GoogleSignInAccount?) {
        mInteractor.postLoginGoogleAccessToken(
            LoginAccessTokenGoogleRequest(
                account?.idToken ?: ""
            )
        )
    }

    override fun getUserDataFromGoogleError() {
        mView.showSnackBar(context.getString(R.string.snkGoogleApiError))
        mView.hideLoader()
    }

    /**
     * The backend login response is passed on with the profile request, so its tokens can be
     * merged with the profile in getProfileOutput.
     */
    override fun postLoginRRSSOutput(responseLoginMail: AccessTokenResponse) {
        mInteractor.getProfile(responseLoginMail)
    }

    /**
     * Unlike the favorites catalog error, a failed social login also shows a generic error
     * snackbar after the optional Sentry report.
     */
    override fun postLoginRRSSOutputError(
        errorCode: Int,
        response: Response<AccessTokenResponse>
    ) {
        if (fragment != null && fragment.isAdded) {
            val responseError =
                response.qualifyResponseErrorDefault(errorCode, fragment.requireActivity())

            if (responseError.errorSentrySend) {
                mInteractor.sendSentryError(responseError, SentryLevel.ERROR)
            }
        }

        mView.showSnackBar(context.getString(R.string.snkDefaultApiError))
        mView.hideLoader()
    }


    override fun postLoginRRSSFailureError() {
        mView.showSnackBar(context.getString(R.string.snkDefaultApiFailureError))
        mView.hideLoader()
    }

    override fun getProfileOutput(
        responseProfile: ProfileResponse,
        responseLoginMail: AccessTokenResponse
    ) {
        // Profile fields come from the profile response, while newAccount, accessToken and
        // refreshToken come from the login response. The argument order has to match the User
        // constructor.
        val user = User(
            responseProfile.id,
            responseProfile.firstName,
            responseProfile.lastName,
            responseProfile.email,
            responseProfile.gender,
            responseProfile.birthdate,
            responseProfile.profilePicture,
            responseProfile.createdAt,
            responseLoginMail.newAccount,
            responseLoginMail.accessToken,
            responseLoginMail.refreshToken
        )
        mInteractor.saveUserDataLocal(user)
        // The loader is not hidden here, and the view's finishLoginRRSS is left to finish the
        // login.
        mView.finishLoginRRSS()
    }

    override fun getProfileFailureError() {
        mView.showSnackBar(context.getString(R.string.snkDefaultApiFailureError))
        mView.hideLoader()
    }

    override fun getProfileOutputError(errorCode: Int, responseProfile: Response<ProfileResponse>) {
        if (fragment != null && fragment.isAdded) {
            val responseError =
                responseProfile.qualifyResponseErrorDefault(errorCode, fragment.requireActivity())

            if (responseError.errorSentrySend) {
                mInteractor.sendSentryError(responseError, SentryLevel.ERROR)
            }
        }
        mView.showSnackBar(context.getString(R.string.snkDefaultApiError))
        mView.hideLoader()
    }

    /**
     * Asks local storage whether mediaId is still a favorite. The interactor returns the same list
     * to getFavoritesIdsDataLocalOutput.
     */
    override fun searchIdIntoList(mediaId: String, favoritesArrayListFull: ArrayList<Media>) {
        mInteractor.getFavoritesIdsDataLocal(mediaId, favoritesArrayListFull)
    }

    // Once the media id is no longer stored as a favorite, it is removed from the grid
    override fun getFavoritesIdsDataLocalOutput(
        favoritesIdDataList: RealmResults<FavoritesIds>,
        mediaId: String,
        favoritesArrayListFull: ArrayList<Media>
    ) {
        // If any stored id still equals mediaId, nothing changes. Otherwise the item is filtered
        // out. For example, the grid [a, b] with b no longer stored becomes [a], while [b] leads
        // to the empty-state item.
        val result = arrayListOf<FavoritesIds>()
        for (element in favoritesIdDataList) {
            if (element.titleId == mediaId) {
                result.add(element)
            }
        }
        if (result.isEmpty()) {
            val newFavoritesArrayList = arrayListOf<Media>()
            for (element in favoritesArrayListFull) {
                if (element.id != mediaId) {
                    newFavoritesArrayList.add(element)
                }
            }
            if (newFavoritesArrayList.isNotEmpty()) {
                mView.updateGridviewFavorites(newFavoritesArrayList)
            } else {
                mView.showItemFavoriteListEmpty()
            }
        }
    }

    /**
     * Null or empty entitlements leave the ticket grid as it was. The loader is not touched here,
     * and analytics use the same FUNNEL_MY_LIST event as the favorites catalog.
     */
    override fun getTicketsOutput(ticketsResponse: TicketsResponse) {
        if(ticketsResponse?.entitlements!= null){
            if (ticketsResponse?.entitlements!!.isNotEmpty()) {
                mView.loadTicketsData(ticketsResponse?.entitlements!!)
                mInteractor.sendAnalytics(AnalyticsFunnel.FUNNEL_MY_LIST)
            }
        }
    }

    /**
     * Ticket errors are only classified and maybe reported, with no snackbar and no loader change.
     */
    override fun getTicketsOutputError(responseCode: Int, response: Response<TicketsResponse>) {
        if (fragment != null && fragment.isAdded) {
            val responseError =
                response.qualifyResponseErrorDefault(responseCode, fragment.requireActivity())

            if (responseError.errorSentrySend) {
                mInteractor.sendSentryError(responseError, SentryLevel.ERROR)
            }
        }
    }

    override fun showLoader() {
        mView.showLoader()
    }

    /**
     * The router copies only the needed extras out of this intent.
     */
    override fun goToPlayer(intentWatch: Intent) {
        mRouter.navigateToPlayer(intentWatch)
    }

}
