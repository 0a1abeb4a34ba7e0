package com.pellefen.pellefen.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bitmovin.player.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.android.play.core.tasks.Task
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.account.Accounts
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.request.MovieResumeRequest
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.search.SearchFragment
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.videoLibrary.FavoritesFragment
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.GregorianCalendar
import java.util.UUID

/** Home: featured title, rows, continue watching, TVOD pagers, tabs and the in-app review (issue 8). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun setUp() {
        TestHost.api()
        Accounts.wipeStore()
    }

    @After
    fun tearDown() {
        Accounts.wipeStore()
        App.isTicket = false
        App.timeToRate = 0
    }

    /** J04 (guest), J05, J06: the featured title and the rows with TVOD prices; play and "more info" reach their screens. */
    @Test
    fun guestHomeShowsFeaturedAndRowsThenPlaysAndOpensInfo() {
        val main = home()
        assertEquals("Puerto Escondido", main.findViewById<TextView>(R.id.tvFeaturedDiscoveryTitle).text.toString())
        assertFalse(main.findViewById<View>(R.id.tvNameUserLogged).isShown)
        TestHost.until("the rows") { row(main, "Cine de medianoche") != null }
        assertNull(row(main, "Continuar viendo"))
        val rental = tvodCard(main, 1)
        assertEquals("Arrendar $2.990", rental.findViewById<TextView>(R.id.tvTVODPrice).text.toString())

        main.findViewById<View>(R.id.btnPlayDiscovery).performClick()
        val play = TestHost.nextStarted()
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("e2001-1-1", play.getStringExtra("videoId"))
        assertEquals("SERIES", play.getStringExtra("videoType"))
        assertEquals("Destacado", play.getStringExtra("custom_6"))
        assertTrue(play.getStringExtra("videoMedia")!!.contains("Puerto Escondido"))

        main.findViewById<View>(R.id.btnFeaturedMoreInfo).performClick()
        assertSheet<SerieDetailBottomSheetFragment>(main, "Puerto Escondido")
    }

    /** J04 (signed in), J08: the name, the "Continuar viendo" row first, time left on a rented title; resume plays. */
    @Test
    fun signedInHomeShowsContinueWatchingAndRentalTimeLeftThenResumes() {
        val token = signIn()
        RestClient.instanceUser.postMovieResume("Bearer $token", "movie", "1001", MovieResumeRequest(120, null)).execute()
        rent(token, "/payments/titles/1003/movies/m1003/checkout/pay")
        val main = home()
        assertEquals("Usuario", main.findViewById<TextView>(R.id.tvNameUserLogged).text.toString())
        TestHost.until("the continue-watching row") { row(main, "Continuar viendo") != null }
        val rows = main.findViewById<RecyclerView>(R.id.rvCategoriesDiscovery)
        assertEquals(row(main, "Continuar viendo"), rows.findViewHolderForAdapterPosition(0)!!.itemView)
        TestHost.until("the rental's time left") {
            tvodCard(main, 1).findViewById<TextView>(R.id.tvTVODDays).text.toString() == "30 días"
        }
        assertFalse(tvodCard(main, 1).findViewById<View>(R.id.tvTVODPrice).isShown)

        card(row(main, "Continuar viendo")!!, 0).findViewById<View>(R.id.btnPlayContinueWatching).performClick()
        val play = TestHost.nextStarted()
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("m1001", play.getStringExtra("videoId"))
        assertEquals("MOVIE", play.getStringExtra("videoType"))
        assertEquals("Continuar viendo", play.getStringExtra("custom_6"))
    }

    /** J10: a row's card opens the movie sheet for a movie and the series sheet for a series. */
    @Test
    fun rowCardOpensTheTitlesSheet() {
        val main = home()
        TestHost.until("the Estrenos row") { row(main, "Estrenos") != null }
        card(row(main, "Estrenos")!!, 0).findViewById<View>(R.id.cvMovieCategoryDiscovery).performClick()
        assertSheet<MovieDetailBottomSheetFragment>(main, "La ruta del cobre")
        (main.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_MOVIE_DETAIL") as DialogFragment).dismiss()
        idle(1000)
        card(row(main, "Estrenos")!!, 1).findViewById<View>(R.id.cvMovieCategoryDiscovery).performClick()
        assertSheet<SerieDetailBottomSheetFragment>(main, "Puerto Escondido")
    }

    /** J12: the TVOD row's promo card carries the row's name, and "Conoce más" plays the promo video on the player. */
    @Test
    fun tvodPromoCardOpensItsVideoDialog() {
        val main = home()
        val promo = tvodCard(main, 0)
        assertEquals("Para arrendar", promo.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text.toString())
        val more = promo.findViewById<TextView>(R.id.btnTVOD)
        assertEquals("Conoce más", more.text.toString())
        more.performClick()
        idle(100)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val player = dialog.findViewById<PlayerView>(R.id.playerView).player!!
        assertEquals("https://cdn.jwplayer.com/manifests/S9HsCxwX.m3u8", player.source!!.config.url)
    }

    /** J13: tabs hide and show their fragments; back walks the capped history to the tab it came from, then leaves. */
    @Test
    fun tabsSwitchAndBackWalksTheHistory() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        idle(1000)
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        for (tab in listOf(R.id.navigationSearch, R.id.navigationFavorites, R.id.navigationDiscovery,
                R.id.navigationSearch, R.id.navigationFavorites, R.id.navigationSearch)) {
            nav.findViewById<View>(tab).performClick()
            idle(100)
            assertEquals(tab, nav.selectedItemId)
            assertEquals(listOf(tagOf(tab)), shownTags(main))
        }
        assertTrue(main.supportFragmentManager.findFragmentByTag("second") is SearchFragment)
        assertTrue(main.supportFragmentManager.findFragmentByTag("third") is FavoritesFragment)
        var backs = 0
        while (!main.isFinishing) {
            main.onBackPressed()
            idle(100)
            backs++
            if (!main.isFinishing) assertEquals(listOf(tagOf(nav.selectedItemId)), shownTags(main))
            assertTrue("back pressed $backs times", backs <= 5)
        }
        assertEquals(R.id.navigationDiscovery, nav.selectedItemId)
    }

    /** J01: with a ticket just bought, the app opens on My List; back opens home. */
    @Test
    fun ticketJustBoughtOpensOnMyList() {
        App.isTicket = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(R.id.navigationFavorites, nav.selectedItemId)
        assertEquals(listOf("third"), shownTags(main))
        assertNull(main.supportFragmentManager.findFragmentByTag("first"))
        // Back from My List opens home.
        main.onBackPressed()
        idle(500)
        assertEquals(listOf("first"), shownTags(main))
        assertEquals(R.id.navigationDiscovery, nav.selectedItemId)
    }

    /** J51: back on the main screen after half a title, the review client is asked once; not before. */
    @Test
    fun mainAsksForAReviewAfterHalfATitle() {
        val fake = FakeReviewManager(RuntimeEnvironment.getApplication())
        var launched = 0
        App.manager = object : ReviewManager by fake {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
                launched++
                return fake.launchReviewFlow(activity, info)
            }
        }
        val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(500)
        assertEquals(0, launched)
        App.timeToRate = 1800000 // what the player sets when a title passes half its length
        controller.pause().resume()
        idle(500)
        assertEquals(1, launched)
        assertEquals(0L, App.timeToRate)
    }

    private fun idle(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A new account of its own (the stand-in creates one per Google identity), stored as the app's login stores it. */
    private fun signIn(): String {
        val token = RestClient.instanceAuth.postLoginAccessTokenGoogle(
            LoginAccessTokenGoogleRequest("home-" + UUID.randomUUID())).execute().body()!!.accessToken
        val profile = RestClient.instanceUser.getProfile("Bearer $token").execute().body()!!
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(User(id = profile.id, firstName = profile.firstName, token = token,
            birthdate = GregorianCalendar(1990, 0, 1).time))
        realm.commitTransaction()
        realm.close()
        return token
    }

    /** Pays a rental as the checkout page's form does, with the stand-in's billing set to paid for it. */
    private fun rent(token: String, payPath: String) {
        standin.api.ApiServer.setPaid(true)
        try {
            val pay = URL("http://localhost:8089$payPath").openConnection() as HttpURLConnection
            pay.instanceFollowRedirects = false
            pay.requestMethod = "POST"
            pay.setRequestProperty("Cookie", "accessToken=$token")
            pay.doOutput = true
            pay.outputStream.close()
            assertTrue(pay.getHeaderField("Location").endsWith("/success"))
        } finally {
            standin.api.ApiServer.setPaid(false)
        }
    }

    /** MainActivity with its home rows bound, the clock past the cards' double-tap guard. */
    private fun home(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.until("the featured title") {
            main.findViewById<TextView>(R.id.tvFeaturedDiscoveryTitle).text.isNotEmpty()
        }
        idle(1000)
        return main
    }

    /** The home row titled [name], as laid out. */
    private fun row(main: Activity, name: String): View? {
        val rows = main.findViewById<RecyclerView>(R.id.rvCategoriesDiscovery)
        return (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull {
            val avod = it.findViewById<View>(R.id.containerAVOD).visibility == View.VISIBLE
            val title = if (avod) R.id.tvTitleCollectionDiscovery else R.id.tvTitleCollectionTVOD
            it.findViewById<TextView>(title).text.toString() == name
        }
    }

    private fun card(row: View, position: Int): View {
        val list = row.findViewById<RecyclerView>(R.id.rvCollectionDiscovery)
        TestHost.until("card $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Card [position] of the TVOD row's pager ("Para arrendar": the promo, then 1003 and 2002). */
    private fun tvodCard(main: Activity, position: Int): View {
        TestHost.until("the TVOD row") { row(main, "Para arrendar") != null }
        val pager = row(main, "Para arrendar")!!.findViewById<ViewPager2>(R.id.pagerTVOD)
        val list = pager.getChildAt(0) as RecyclerView
        TestHost.until("TVOD card $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private inline fun <reified T : DialogFragment> assertSheet(main: MainActivity, title: String) {
        TestHost.until("the detail sheet") {
            main.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_MOVIE_DETAIL") is T
        }
        val sheet = main.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_MOVIE_DETAIL")!!
        assertTrue(sheet.requireArguments().getString("movieCollection")!!.contains("\"name\":\"$title\""))
    }

    private fun tagOf(tab: Int) = when (tab) {
        R.id.navigationDiscovery -> "first"
        R.id.navigationSearch -> "second"
        else -> "third"
    }

    private fun shownTags(main: MainActivity) =
        listOf("first", "second", "third").filter { main.supportFragmentManager.findFragmentByTag(it)?.isHidden == false }
}
