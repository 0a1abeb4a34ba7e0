package com.pellefen.pellefen.search

import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.network.response.AlgoliaSearchResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.exploreMoreActivity.ExploreMoreActivity
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.search.SearchFragment
import com.pellefen.pellefen.utils.Analytics
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Search tab (J14, J15): browse suggestions, and the search client's hits from the API stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /** J14: a genre and a collection suggestion open ExploreMoreActivity for them, with the analytics values set. */
    @Test
    fun suggestionOpensExploreMoreWithAnalytics() {
        val search = searchTab()
        val rows = search.requireView().findViewById<RecyclerView>(R.id.rvBrowseGenreCollection)
        TestHost.until("the suggestions") { (rows.adapter?.itemCount ?: 0) > 0 }
        Analytics.SEARCH_EXPLORE_GENRE.genre = ""
        Analytics.SEARCH_EXPLORE_GENRE.collectionPosition = ""
        Analytics.SEARCH_EXPLORE_COLLECTION.collection = ""

        // Rows: 2 popular, "Colecciones", 2 collections, "Géneros", then the 5 genres; the last is the 5th genre.
        val last = rows.adapter!!.itemCount - 1
        rows.scrollToPosition(last)
        var genre: View? = null
        TestHost.until("the last genre") { genre = rows.findViewHolderForAdapterPosition(last)?.itemView; genre != null }
        assertEquals("Aventura", genre!!.findViewById<TextView>(R.id.tvTitleSuggestionGenreCollectionDefault).text.toString())
        genre!!.findViewById<View>(R.id.cvSuggestionGenreCollectionDefault).performClick()
        val explore = TestHost.nextStarted()
        assertEquals(ExploreMoreActivity::class.java.name, explore.component!!.className)
        assertEquals(listOf("aventura", "Aventura", "genres"), listOf("exploreId", "exploreName", "exploreType").map { explore.getStringExtra(it) })
        assertEquals("Aventura", Analytics.SEARCH_EXPLORE_GENRE.genre)
        assertEquals("4", Analytics.SEARCH_EXPLORE_GENRE.collectionPosition)

        // The explore screen lists the genre's titles.
        val screen = TestHost.start<ExploreMoreActivity>(explore).get()
        val grid = screen.findViewById<GridView>(R.id.gridViewExploreMore)
        TestHost.until("the genre's titles") { (grid.adapter?.count ?: 0) == 2 }

        rows.scrollToPosition(0)
        TestHost.until("the first suggestion") { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvSuggestionGenreCollection).performClick()
        val collection = TestHost.nextStarted()
        assertEquals(listOf("estrenos", "Estrenos", "popular"), listOf("exploreId", "exploreName", "exploreType").map { collection.getStringExtra(it) })
        assertEquals("Estrenos", Analytics.SEARCH_EXPLORE_COLLECTION.collection)
    }

    /** J15: three typed characters query the index; the next page comes on reaching the grid's end; a hit opens its detail. */
    @Test
    fun queryFillsGridPagesAndOpensDetail() {
        val search = searchTab()
        type(search, "ent")
        // "ent" matches three titles; the stand-in's index gives two a page, so the third is the next page's.
        TestHost.until("both pages of hits") { search.searchPage == 2 }
        assertEquals(listOf("La ruta del cobre", "El último glaciar", "Cordillera adentro"), hits(search).map { it.name })
        assertEquals(View.VISIBLE, grid(search).visibility)

        type(search, "puerto")
        TestHost.until("the new hits") { hits(search).map { it.name } == listOf("Puerto Escondido") && grid(search).childCount == 1 }
        val queryID = search.queryID!!.raw
        val card = grid(search).getChildAt(0).findViewById<View>(R.id.cvMovieCategoryDiscovery)
        card.performClick()
        var sheet: androidx.fragment.app.Fragment? = null
        TestHost.until("the detail sheet") {
            sheet = search.requireActivity().supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_MOVIE_DETAIL"); sheet != null
        }
        assertEquals("2001", sheet!!.requireArguments().getString("objectID"))
        assertEquals(queryID, sheet!!.requireArguments().getString("queryID"))
    }

    /** Fewer than three characters send nothing; a query without hits shows the not-found item; clearing brings back the suggestions. */
    @Test
    fun shortQuerySendsNothingAndNoHitShowsNotFound() {
        val search = searchTab()
        val suggestions = search.requireView().findViewById<View>(R.id.rvBrowseGenreCollection)
        val notFound = search.requireView().findViewById<View>(R.id.itemSearchNotFound)
        type(search, "pu")
        idle(1000)
        assertNull(search.queryID)
        assertEquals(0, search.searchPage)
        assertEquals(View.GONE, grid(search).visibility)
        assertEquals(View.VISIBLE, suggestions.visibility)

        type(search, "xyzw")
        TestHost.until("the not-found item") { notFound.visibility == View.VISIBLE }
        assertEquals(View.GONE, grid(search).visibility)
        assertEquals(View.GONE, suggestions.visibility)

        type(search, "")
        assertEquals(View.VISIBLE, suggestions.visibility)
        assertEquals(View.GONE, notFound.visibility)
    }

    /** A guest's user icon opens the login sheet for the search tab; the tab sets up the Google sign-in client. */
    @Test
    fun guestGetsLoginSheetAndGoogleClient() {
        val search = searchTab()
        assertNotNull(App.googleSignInClient)
        search.requireView().findViewById<View>(R.id.tbFavoritesIconUser).performClick()
        var sheet: androidx.fragment.app.Fragment? = null
        TestHost.until("the login sheet") {
            sheet = search.requireActivity().supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_LOGIN"); sheet != null
        }
        assertTrue(sheet is LoginBottomSheetFragment)
        @Suppress("DEPRECATION")
        assertEquals(search, sheet!!.targetFragment)
    }

    // ------------------------------------------------------------------ helpers

    /** Home as a guest, then the search tab as the user reaches it. */
    private fun searchTab(): SearchFragment {
        TestHost.api()
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(User::class.java)
        realm.commitTransaction()
        realm.close()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Let the clock pass the clicks' one-second guard.
        idle(1100)
        main.findViewById<View>(R.id.navigationSearch).performClick()
        var search: SearchFragment? = null
        TestHost.until("the search tab") { search = main.supportFragmentManager.findFragmentByTag("second") as? SearchFragment; search?.isResumed == true }
        return search!!
    }

    private fun type(search: SearchFragment, text: String) {
        search.requireView().findViewById<SearchView>(R.id.searchInputFragment).apply { isIconified = false; setQuery(text, false) }
    }

    private fun grid(search: SearchFragment) = search.requireView().findViewById<GridView>(R.id.gridViewSearchFragment)

    private fun hits(search: SearchFragment): List<AlgoliaSearchResponse> =
        grid(search).adapter.let { a -> (0 until a.count).map { a.getItem(it) as AlgoliaSearchResponse } }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
