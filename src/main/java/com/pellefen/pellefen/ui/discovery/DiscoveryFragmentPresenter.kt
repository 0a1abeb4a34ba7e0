/*
 * Presenter for the discovery screen: it turns fragment events into interactor calls and sends
 * interactor results on to the view or the router. At startup a logged-in user sets off a chain:
 * profile rating, then favorites, then featured plus continue watching, then collections. Most
 * error callbacks still push that chain forward, so collections can load even when an earlier
 * request fails. A guest goes straight to featured and collections, with an empty
 * continue-watching response and an empty favorites list. A string tag passed to getUserDataLocal
 * ("fromInit", "fromContinueWatching" or "fromFavorites") chooses which branch handles the user
 * record that comes back.
 */
package com.pellefen.pellefen.ui.discovery

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.request.FavoritesRequest
import com.pellefen.pellefen.network.response.Collections
import com.pellefen.pellefen.network.response.CollectionsResponse
import com.pellefen.pellefen.network.response.ContinueWatchingResponse
import com.pellefen.pellefen.network.response.FavoritesResponse
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.FeaturedResponse
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.ProfileRatingResponse
import com.pellefen.pellefen.network.response.TicketsResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.ui.accountMenu.AccountMenuBottomSheetFragment
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.RequestCode
import com.pellefen.pellefen.utils.needLoginRegDialog
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import io.sentry.SentryLevel
import retrofit2.Response

class DiscoveryFragmentPresenter(private val fragment: Fragment) :
	DiscoveryFragmentContract.Presenter,
	DiscoveryFragmentContract.InteractorOutputs {
	/**
	 * The interactor gets this presenter as its output sink, so its results return through the
	 * InteractorOutputs overrides below.
	 */
	private var interactor: DiscoveryFragmentContract.Interactor = DiscoveryFragmentInteractor(this)
	/**
	 * The cast throws at construction if the fragment does not implement the View contract.
	 */
	private var view: DiscoveryFragmentContract.View = fragment as DiscoveryFragmentContract.View
	private var router: DiscoveryFragmentContract.Router = DiscoveryFragmentRouter(fragment)

	override fun goExplore(exploreId: String?, exploreName: String?, exploreType: String) {
		router.navigateExplore(exploreId,exploreName,exploreType)
	}

	override fun goToCheckout(dataMedia: String, extraCheckout: String?, typeCheckout: String?, episodeForCheckout: String?) {
		router.navigateToCheckout(dataMedia, extraCheckout, typeCheckout, episodeForCheckout)
	}

	override fun getUserDataLocal() {
		view.showInitializeView()
		// Only the "fromFavorites" branch of getUserDataLocalOutput reads the Media argument, so
		// an empty Media is enough here.
		interactor.getUserDataLocal("fromInit", Media())
	}

	override fun validateNewAccount(newAccount: Boolean) {
		if (newAccount) {
			view.showSnackBar(fragment.resources.getString(R.string.snkAccountCreatedSocialNet))
			interactor.setDisableMessageAccountCreated()
		}
	}

	override fun checkFavoriteFeatured(idFeatured: String) {
		interactor.getFavoritesIdsDataLocal(idFeatured)
	}

	override fun getFavoritesIdsDataLocalOutput(favoritesIdData: FavoritesIds?) {
		// A null record and a record with a null or empty titleId both count as not favorited.
		if (favoritesIdData?.titleId.isNullOrEmpty()) {
			view.buttonFavoriteRemoved()
		} else {
			view.buttonFavoriteAdded()
		}
	}

	override fun reloadFeaturedFavoriteButton(mediaId: String?, mediaIdFeatured: String?) {
		// The featured button is rechecked only when the changed media is the featured one; a
		// change to any other title leaves the button as it is.
		if (mediaId != null && mediaIdFeatured != null && mediaId == mediaIdFeatured) {
			checkFavoriteFeatured(mediaIdFeatured)
		}
	}

	override fun reloadContinueWatching(mediaId: String?, playDetailPressed: Boolean) {
	}

	override fun getUserDataLocalOutput(userData: User?, from: String, itemFeatured: Media) {
		when (from) {
			"fromInit" -> {
				// A non-null user id is the logged-in test; the user's token then authorizes the
				// rating request, which starts the chain.
				if (userData?.id != null) {
					view.showUnwrappingToolbarLogged(userData)
					interactor.getProfileRating(userData.token)
				} else {
					view.showUnwrappingToolbarDefault()
					interactor.getFeatured()
					// With empty continue-watching data, getCollectionsOutput adds no "Continuar
					// viendo" row.
					interactor.getCollections(ContinueWatchingResponse(),ArrayList())
				}
			}
			"fromContinueWatching" -> {
				if (userData?.id != null) {
					interactor.getContinueWatching("fromContinueWatching",userData.token,ArrayList())
				}
			}
			"fromFavorites" -> {
				if (userData?.id != null) {
					// If the featured item has no id, nothing is posted; the user sees the retry
					// snackbar and the button, disabled in onClickListenerFavorites, is enabled
					// again.
					itemFeatured.id?.let {
						interactor.postFavorites(userData.token ,FavoritesRequest(it) ,itemFeatured)
					} ?: run {
						view.showSnackBar("Vuelva a intentarlo más tarde.")
						view.enableFavoriteClick()
					}
				} else {
					// Guests get a dialog whose first action opens the login sheet, through
					// onClickListener with isUserLoggedIn false, and whose second action opens
					// mail sign-up.
					fragment.requireActivity().needLoginRegDialog(
						fragment.requireActivity().resources.getString(R.string.titleFavRegister),
						fragment.requireActivity().resources.getString(R.string.regNewFav),
						{ onClickListener(R.id.tbDiscoveryIconUser, false) },
						{ router.navigateSignUpMail() }
					)
					view.enableFavoriteClick()
				}
			}
		}
	}
	
	override fun getFeaturedOutput(dataFeaturedResponse: FeaturedResponse) {
		view.showUnwrappingValuesDefault(dataFeaturedResponse)
	}
	
	override fun getFeaturedFailureError() {
	}
	
	override fun getFeaturedOutputError(errorCode: Int, response: Response<FeaturedResponse>) {
		try {
			// requireActivity throws when the fragment is detached, so the error is classified
			// only while it is added; the catch drops any other exception.
			if (fragment.isAdded) {
				qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).let {
					if (it.errorSentrySend) interactor.sendSentryError(it, SentryLevel.ERROR)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
	override fun getCollectionsOutput(dataCollectionsResponse: ArrayList<Collections>, continueWatchingResponse: ContinueWatchingResponse, favoritesListId: ArrayList<FavoritesTitles>) {
		try {
			// A collection with an empty id is placed at index 0 of the caller's list, so continue
			// watching comes first: 3 collections plus non-empty media become 4, led by "Continuar
			// viendo".
			if (continueWatchingResponse.media != null && continueWatchingResponse.media.isNotEmpty()) {
				val collection = Collections("", "Continuar viendo")
				dataCollectionsResponse.add(0, collection)
			}
			view.showUnwrappingValuesDefaultCollections(dataCollectionsResponse, continueWatchingResponse, favoritesListId)
		} catch (e: Exception) {
			Log.e("No frgm", "nada")
		}
	}
	
	override fun getCollectionsOutputError(errorCode: Int, response: Response<CollectionsResponse>) {
		try {
			if (fragment.isAdded) {
				qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).let {
					// Collection and ticket errors are sent to Sentry as FATAL; the other error
					// callbacks use ERROR.
					if (it.errorSentrySend) interactor.sendSentryError(it, SentryLevel.FATAL)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun getTicketsOutputError(errorCode: Int, response: Response<TicketsResponse>) {
		try {
			if (fragment.isAdded) {
				qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).let {
					if (it.errorSentrySend) interactor.sendSentryError(it, SentryLevel.FATAL)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun getTicketsOutput(response: TicketsResponse) {
		view.updateTVODData(response)
	}

	override fun getProfileRatingOutput(ratingListIdResponse: ProfileRatingResponse, accessToken: String?) {
		// Rating ids are saved only when titles is present; favorites are fetched in every case,
		// and the two failure callbacks below do the same.
		ratingListIdResponse.titles?.let { interactor.saveRatingIdsDataLocal(it) }
		interactor.getFavorites(accessToken)
	}

	override fun getProfileRatingFailureError(accessToken: String?) {
		interactor.getFavorites(accessToken)
	}

	override fun getProfileRatingOutputError(errorCode: Int, response: Response<ProfileRatingResponse>, accessToken: String?) {
		// Favorites are requested before the error is classified, so the load goes on even when
		// the fragment is detached.
		interactor.getFavorites(accessToken)
		if (fragment.isAdded) {
			qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).let {
				if (it.errorSentrySend) interactor.sendSentryError(it, SentryLevel.ERROR)
			}
		}
	}

	override fun postFavoritesOutput(favoritesResponse: FavoritesTitles, itemFeatured: Media) {
		// Only "TITLE_ADDED" and "TITLE_REMOVED" change state; any other action, or a null one,
		// shows the retry snackbar. The button is re-enabled after every branch.
		favoritesResponse.action?.let {
			if (it == "TITLE_ADDED") {
				view.buttonFavoriteAdded()
				view.showSnackBar(context.getString(R.string.snkAddFavorite))
				// The local favorite ids are updated to match the server result, and
				// checkFavoriteFeatured reads those ids.
				favoritesResponse.titleId?.let { interactor.addFavoriteIdDataLocal(it) }
				// Analytics are sent only for additions, not for removals.
				sendAnalyticsAddFavoriteFeatured(itemFeatured)
			} else if (it == "TITLE_REMOVED") {
				view.buttonFavoriteRemoved()
				view.showSnackBar(context.getString(R.string.snkRemoveFavorite))
				favoritesResponse.titleId?.let { interactor.removeFavoriteIdDataLocal(it) }
			} else {
				view.showSnackBar("Vuelva a intentarlo más tarde.")
			}
		} ?: run {
			view.showSnackBar("Vuelva a intentarlo más tarde.")
		}
		view.enableFavoriteClick()
	}

	override fun postFavoritesFailureError() {
		view.enableFavoriteClick()
	}

	override fun postFavoritesOutputError(errorCode: Int, response: Response<FavoritesTitles>) {
		view.enableFavoriteClick()
		if (fragment.isAdded) {
			qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).let {
				if (it.errorSentrySend) interactor.sendSentryError(it, SentryLevel.ERROR)
			}
		}
	}

	override fun getFavoritesOutput(favoritesListIdResponse: FavoritesResponse, accessToken: String?) {
		val favoriteList: ArrayList<FavoritesTitles> = ArrayList()
		favoritesListIdResponse.titles?.let { favoriteList.addAll(it) }
		// The empty tag makes getContinueWatchingOutput take its else branch, which continues to
		// collections with this favorites list.
		interactor.getFeatured()
		interactor.getContinueWatching("",accessToken,favoriteList)
	}

	override fun getFavoritesFailureError() {
	}

	override fun getFavoritesOutputError(errorCode: Int, response: Response<FavoritesResponse>) {
		// When favorites fail, loading goes on in the guest way, with an empty continue-watching
		// response and an empty favorites list.
		interactor.getFeatured()
		interactor.getCollections(ContinueWatchingResponse(),ArrayList())
		if (fragment.isAdded) {
			qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).let {
				if (it.errorSentrySend) interactor.sendSentryError(it, SentryLevel.ERROR)
			}
		}
	}

	override fun getContinueWatchingOutput(from: String, continueWatchingResponse: ContinueWatchingResponse, favoritesListId: ArrayList<FavoritesTitles>) {
		// "fromContinueWatching" only refreshes the continue-watching row; every other tag,
		// including "", leads on to loading collections.
		if (from == "fromContinueWatching") {
			view.reloadContinueWatching(continueWatchingResponse)
		} else {
			interactor.getCollections(continueWatchingResponse,favoritesListId)
		}
	}

	override fun getContinueWatchingFailureError(favoritesListId: ArrayList<FavoritesTitles>) {
		// Continue watching is dropped, but the favorites already fetched are still passed to
		// collections.
		interactor.getCollections(ContinueWatchingResponse(),favoritesListId)
	}

	override fun getContinueWatchingOutputError(errorCode: Int, response: Response<ContinueWatchingResponse>, favoritesListId: ArrayList<FavoritesTitles>) {
		interactor.getCollections(ContinueWatchingResponse(),favoritesListId)
		if (fragment.isAdded) {
			qualifyResponseErrorDefault(response, errorCode, fragment.requireActivity()).let {
				if (it.errorSentrySend) interactor.sendSentryError(it, SentryLevel.ERROR)
			}
		}
	}

	override fun onClickListener(option: Int, isUserLoggedIn: Boolean) {
		when (option) {
			// Only the toolbar user icon is handled; any other id does nothing.
			R.id.tbDiscoveryIconUser -> {
				if (isUserLoggedIn) {
					AccountMenuBottomSheetFragment().apply {
						setTargetFragment(fragment, RequestCode.ACCOUNT_MENU_BOTTOM_SHEET)
					}.show(
						fragment.requireActivity().supportFragmentManager,
						"BOTTOM_SHEET_ACCOUNT_MENU"
					)
				} else {
					LoginBottomSheetFragment().apply {
						arguments = Bundle().apply {
							putString("navBarSelected","first")
						}
						// The sheet is retained and gets this fragment as its target with the
						// login request code.
						retainInstance = true
						setTargetFragment(fragment, RequestCode.LOGIN_BOTTOM_SHEET)
					}.show(
						fragment.requireActivity().supportFragmentManager,
						"BOTTOM_SHEET_LOGIN"
					)
				}
			}
		}
	}
	
	override fun onClickListener(custom_6: String, option: View, videoId: String?, videoType: String,itemFeatured: Media) {
		when (option.id) {
			R.id.btnPlayDiscovery -> {
				// With a null videoId, neither analytics nor navigation happen.
				videoId?.let {
					sendAnalyticsPlayFeatured(itemFeatured)
					router.navigateJwPlayer(custom_6, it, videoType, itemFeatured)
				}
			}
		}
	}
	
	override fun onClickListenerHome(option: Int) {
		// The option argument is not used; every call scrolls the view to the top.
		view.slideTop()
	}
	
	override fun onClickListenerInfoMedia(custom_6: String,option: View, itemFeatured: Media) {
		when (option.id) {
			R.id.btnFeaturedMoreInfo -> {
				sendAnalyticsMoreInfoFeatured(itemFeatured)
				// A type of exactly "SERIES" opens the series sheet; any other type, including
				// null, opens the movie sheet. Both get the same arguments, request code and tag.
				val dial :DialogFragment= if(itemFeatured.type == "SERIES"){
					SerieDetailBottomSheetFragment()
				}else {
					MovieDetailBottomSheetFragment()
				}
				dial.apply {
					arguments = Bundle().apply {
						// The whole Media is passed to the sheet as JSON under "movieCollection".
						putString("movieCollection", Gson().toJson(itemFeatured))
						putString("custom_6",custom_6)
					}
					retainInstance = true
					setTargetFragment(fragment, RequestCode.MOVIE_DETAIL_BOTTOM_SHEET)
				}.show(
					fragment.requireActivity().supportFragmentManager,
					"BOTTOM_SHEET_MOVIE_DETAIL"
				)
			}
		}
	}
	
	override fun onClickListenerFavorites(option: View, itemFeatured: Media) {
		// The button is disabled before the id check. It is enabled again only by the favorites
		// result callbacks or by the no-id and guest branches of getUserDataLocalOutput.
		view.disableFavoriteClick()
		when (option.id) {
			R.id.btnFeaturedFavorites -> {
				interactor.getUserDataLocal("fromFavorites",itemFeatured)
			}
		}
	}
	
	override fun updateOnClickTabDiscovery() {
		//here will be all that should be updated when tab discovery is selected
		if (App.isReloadContinueWatching) interactor.getUserDataLocal("fromContinueWatching",Media())
		interactor.getFeatured()
	}
	
	override fun sendAnalyticsPlayFeatured(itemFeatured: Media) {
		// The Analytics events are shared mutable objects, so genre is reset first; otherwise an
		// item with null or empty genres would send the previous item's genre. Only the first
		// genre's name is used.
		Analytics.DISCOVERY_FEATURED_PLAY.genre = ""
		itemFeatured.genres?.let {
			if (it.isNotEmpty()) {
				it[0].name?.let { genresAnalytics ->
					Analytics.DISCOVERY_FEATURED_PLAY.genre = genresAnalytics
				} ?: run {
					Analytics.DISCOVERY_FEATURED_PLAY.genre = ""
				}
			}
		}
		// Title is also overwritten each time, falling back to "" when the name is null.
		itemFeatured.name?.let { titleAnalytics ->
				Analytics.DISCOVERY_FEATURED_PLAY.title = titleAnalytics
		} ?: run {
			Analytics.DISCOVERY_FEATURED_PLAY.title = ""
		}
		interactor.sendAnalytics(Analytics.DISCOVERY_FEATURED_PLAY)
	}
	
	override fun sendAnalyticsMoreInfoFeatured(itemFeatured: Media) {
		// Same steps as sendAnalyticsPlayFeatured, using the more-info event: first genre name or
		// "", then name or "".
		Analytics.DISCOVERY_FEATURED_INFO.genre = ""
		itemFeatured.genres?.let {
			if (it.isNotEmpty()) {
				it[0].name?.let { genresAnalytics ->
					Analytics.DISCOVERY_FEATURED_INFO.genre = genresAnalytics
				} ?: run {
					Analytics.DISCOVERY_FEATURED_INFO.genre = ""
				}
			}
		}
		itemFeatured.name?.let { titleAnalytics ->
			Analytics.DISCOVERY_FEATURED_INFO.title = titleAnalytics
		} ?: run {
			Analytics.DISCOVERY_FEATURED_INFO.title = ""
		}
		interactor.sendAnalytics(Analytics.DISCOVERY_FEATURED_INFO)
	}
	
	override fun sendAnalyticsAddFavoriteFeatured(movieCollectionSelected: Media) {
		// Same steps again for the add-to-list event; postFavoritesOutput calls it only after a
		// successful add.
		Analytics.DISCOVERY_FEATURED_MY_LIST.genre = ""
		movieCollectionSelected.genres?.let {
			if (it.isNotEmpty()) {
				it[0].name?.let { genresAnalytics ->
					Analytics.DISCOVERY_FEATURED_MY_LIST.genre = genresAnalytics
				} ?: run {
					Analytics.DISCOVERY_FEATURED_MY_LIST.genre = ""
				}
			}
		}
		movieCollectionSelected.name?.let { titleAnalytics ->
			Analytics.DISCOVERY_FEATURED_MY_LIST.title = titleAnalytics
		} ?: run {
			Analytics.DISCOVERY_FEATURED_MY_LIST.title = ""
		}
		interactor.sendAnalytics(Analytics.DISCOVERY_FEATURED_MY_LIST)
	}
	
	override fun sendAnalytics(constantAnalytics: AnalyticsFunnel) {
		// Passes the event to the interactor unchanged.
		interactor.sendAnalytics(constantAnalytics)
	}
}
