package com.pellefen.pellefen.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.deepLinkId
import com.pellefen.pellefen.ui.deepLinkName
import com.pellefen.pellefen.ui.deepLinkType
import com.pellefen.pellefen.ui.exploreMoreActivity.ExploreMoreActivity
import com.pellefen.pellefen.ui.exploreMoreActivity.ExploreMoreContract
import com.pellefen.pellefen.ui.linkDetailActivity.LinkDetailActivity
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.splash.SplashActivity
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Deep links (J03) and exploring a whole collection or genre (J11), as a guest (issue 8). */
@RunWith(RobolectricTestRunner::class)
class LinkExploreTest {

    @Before
    fun setUp() {
        TestHost.api()
        clearLink()
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(User::class.java)
        realm.commitTransaction()
        realm.close()
    }

    @After
    fun tearDown() = clearLink()

    /** J03: a movie link in query form goes through the splash to home, which opens that title's sheet. */
    @Test
    fun movieLinkOpensItsSheetFromHome() {
        open("https://www.pellefen.com/?rqpid=1001&rqptype=movie")
        val splash = TestHost.nextStarted()
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        TestHost.start<SplashActivity>(splash)
        val main = TestHost.start<MainActivity>(TestHost.nextStarted()).get()
        sheet<MovieDetailBottomSheetFragment>(main, "La ruta del cobre")
        assertNull(deepLinkId)
    }

    /** J03: the path form of a series link opens the series sheet from home. */
    @Test
    fun seriesLinkInPathFormOpensTheSeriesSheet() {
        open("https://pellefen.com/series/puerto-escondido/2001")
        assertEquals("series" to "2001", deepLinkType to deepLinkId)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        sheet<SerieDetailBottomSheetFragment>(main, "Puerto Escondido")
    }

    /** J03, J11: genre and collection links (three and four path segments) open ExploreMoreActivity for them. */
    @Test
    fun genreAndCollectionLinksOpenExplore() {
        open("https://pellefen.com/genero/drama/drama")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val genre = TestHost.nextStarted()
        assertEquals(ExploreMoreActivity::class.java.name, genre.component!!.className)
        assertEquals(listOf("drama", "drama", "genres"), extras(genre))

        open("https://www.pellefen.com/cl/coleccion/cine-de-medianoche/nocturno")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val collection = TestHost.nextStarted()
        assertEquals(listOf("nocturno", "Cine de medianoche", "collections"), extras(collection))
        val explore = TestHost.start<ExploreMoreActivity>(collection).get()
        TestHost.until("the collection's titles") { grid(explore).adapter.count == 3 }
        assertNull(deepLinkId)
    }

    /**
     * J03: a link on another host is not the app's to open; started anyway, it goes to the splash with no link kept, as
     * does a link of the app's own that names nothing.
     */
    @Test
    fun linkOnAnotherHostGoesToTheSplash() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/peliculas/la-ruta-del-cobre/1001"))
        assertNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0))
        TestHost.start<LinkDetailActivity>(link.setClass(RuntimeEnvironment.getApplication(), LinkDetailActivity::class.java))
        assertEquals(SplashActivity::class.java.name, TestHost.nextStarted().component!!.className)
        assertEquals(null to null, deepLinkType to deepLinkId)
        // A link of the app's own with no name or id has nothing to open: the splash again.
        TestHost.start<LinkDetailActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://pellefen.com/series"))
            .setClass(RuntimeEnvironment.getApplication(), LinkDetailActivity::class.java))
        assertEquals(SplashActivity::class.java.name, TestHost.nextStarted().component!!.className)
        assertEquals(null to null, deepLinkType to deepLinkId)
    }

    /** J11: "Ver todo" on a home row opens its whole collection in the grid, whose card opens the title's sheet. */
    @Test
    fun rowExploreShowsTheCollectionAndOpensATitle() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = main.findViewById<RecyclerView>(R.id.rvCategoriesDiscovery)
        TestHost.until("the rows") { rows.childCount > 0 }
        idle(1000)
        rows.getChildAt(0).findViewById<View>(R.id.btnExploreCollectionDiscovery).performClick()
        val intent = TestHost.nextStarted()
        assertEquals(listOf("estrenos", "Estrenos", "collections"), extras(intent))
        val explore = TestHost.start<ExploreMoreActivity>(intent).get()
        TestHost.until("the grid") { grid(explore).childCount == 5 }
        grid(explore).getChildAt(0).findViewById<View>(R.id.cvMovieCategoryDiscovery).performClick()
        sheet<MovieDetailBottomSheetFragment>(explore, "La ruta del cobre")
    }

    /**
     * J11: while pages remain, a page is cut to a multiple of 3 and the rest waits for the next page, which the grid's
     * scroll asks for. The stand-in's pages hold 200 titles, so page 1 is handed to the presenter as the interactor
     * would with 5 of 6 titles; page 2 then comes from the stand-in (empty at 200 a page).
     */
    @Test
    fun explorePageIsCutToThreesAndTheRestComesWithTheNext() {
        val titles = RestClient.instanceCatalogueV2.getExploreById("collections", "estrenos", 200, 1).execute().body()!!.media!!
        val explore = Robolectric.buildActivity(ExploreMoreActivity::class.java,
            Intent().putExtra("exploreName", "Estrenos")).setup().get()
        (explore.mPresenter as ExploreMoreContract.InteractorOutputs).getExploreMoreByIdOutput(
            ArrayList(titles), arrayListOf(), 1, 6, "5", "estrenos", "collections")
        assertEquals(titles.take(3).map { it.id }, shown(explore))
        TestHost.until("the next page") { grid(explore).adapter.count == 5 }
        assertEquals(titles.map { it.id }, shown(explore))
    }

    /** J11: a next page that fails for want of a connection is asked for again on a later scroll. */
    @Test
    fun aFailedNextPageIsAskedForAgain() {
        val titles = RestClient.instanceCatalogueV2.getExploreById("collections", "estrenos", 200, 1).execute().body()!!.media!!
        val explore = Robolectric.buildActivity(ExploreMoreActivity::class.java,
            Intent().putExtra("exploreName", "Estrenos")).setup().get()
        TestHost.offline {
            (explore.mPresenter as ExploreMoreContract.InteractorOutputs).getExploreMoreByIdOutput(
                ArrayList(titles), arrayListOf(), 1, 6, "5", "estrenos", "collections")
            repeat(20) { idle(100); Thread.sleep(20) }
            assertEquals(3, grid(explore).adapter.count)
        }
        grid(explore).requestLayout()
        TestHost.until("the next page") { grid(explore).adapter.count == 5 }
    }

    private fun idle(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun clearLink() {
        deepLinkId = null
        deepLinkName = null
        deepLinkType = null
    }

    /** Opens [link] as the system does: the activity the manifest's filters give it, which hands over to the splash. */
    private fun open(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(LinkDetailActivity::class.java.name, target.name)
        TestHost.start<LinkDetailActivity>(intent.setClassName(target.packageName, target.name))
    }

    private fun extras(intent: Intent) = listOf("exploreId", "exploreName", "exploreType").map { intent.getStringExtra(it) }

    private fun grid(explore: ExploreMoreActivity) = explore.findViewById<GridView>(R.id.gridViewExploreMore)

    private fun shown(explore: ExploreMoreActivity) =
        (0 until grid(explore).adapter.count).map { (grid(explore).adapter.getItem(it) as Media).id }

    private inline fun <reified T> sheet(activity: AppCompatActivity, title: String) {
        val fm = activity.supportFragmentManager
        TestHost.until("the detail sheet") { fm.findFragmentByTag("BOTTOM_SHEET_MOVIE_DETAIL") is T }
        val args = fm.findFragmentByTag("BOTTOM_SHEET_MOVIE_DETAIL")!!.requireArguments()
        assertTrue(args.getString("movieCollection")!!.contains("\"name\":\"$title\""))
    }
}
