package com.pellefen.pellefen.titles

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.account.Accounts
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.detail.DetailFragment
import com.pellefen.pellefen.ui.discovery.DiscoveryFragment
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.movieDetail.MovieDetailBottomSheetFragment
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment
import io.realm.Realm
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Jobs J07, J09, J16-J18, J22-J25: the detail sheets opened from home's rows, and My List, against the API stand-in
 * with its accounts ana and luis; each test first sets the state it needs (the stand-in keeps it between tests).
 */
@RunWith(RobolectricTestRunner::class)
class TitlesTest {
    private val http = OkHttpClient()
    private var token = ""

    @Before
    fun setUp() {
        TestHost.api()
        wipe()
        App.isReloadMediaResume = false
    }

    /** J18: the movie sheet shows the title, the stored favourite and rating, the resume bar and the trailer with its volume toggle, and refreshes on return. */
    @Test
    fun movieSheetShowsTitleLocalStateResumeAndTrailer() {
        signIn("ana@example.com", "Password1")
        ensureFavorite("1001", true)
        call("POST", "/user/rating/like", """{"title_id":"1001"}""")
        call("POST", "/user/resume/movie/m1001", """{"resume_time":300}""")
        signIn("ana@example.com", "Password1")
        val sheet = open<MovieDetailBottomSheetFragment>(home(), "La ruta del cobre")
        with(sheet.bView) {
            TestHost.until("the resume bar") { btnPlayMovieDetail.text == "Reanudar" }
            assertEquals("La ruta del cobre", tvTitleVideoMovieDetail.text.toString())
            assertEquals("Drama      Aventura", tvFeaturedDiscoveryGenre.text.toString())
            assertEquals(1f, laFavoriteSheetMovie.progress)
            assertEquals("Me gusta", tvRateMovieDetail.text.toString())
            assertEquals("Quedan 5 min", tvRemainingTimeDetail.text.toString())
            assertEquals(50, pbRemainingCompletedDetail.progress)
            TestHost.until("the director") { tvDirectedByInfoMovieDetail.text == "Matías Herrera" }
            val trailer = playerView.player!!
            assertTrue(trailer.source!!.config.url.contains("v1001"))
            val muted = trailer.isMuted
            click(btnVolume)
            assertNotEquals(muted, trailer.isMuted)

            // Back from the player, which saved a new position and raised the flag.
            call("POST", "/user/resume/movie/m1001", """{"resume_time":450}""")
            App.isReloadMediaResume = true
            controller.pause().resume()
            TestHost.until("the refreshed resume bar") { pbRemainingCompletedDetail.progress == 75 }
        }
        // Without a connection, the sheet opens on what the row gave it.
        val main = home()
        TestHost.offline {
            val offline = open<MovieDetailBottomSheetFragment>(main, "La ruta del cobre")
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
            assertTrue(offline.isAdded)
        }
    }

    /** J24: the series sheet lists its seasons and episodes, switches season, and its Details tab shows director, cast and description. */
    @Test
    fun seriesSheetShowsSeasonsEpisodesAndDetails() {
        val sheet = open<SerieDetailBottomSheetFragment>(home(), "Puerto Escondido")
        with(sheet.bView) {
            TestHost.until("the episodes") { episodeNames(sheet) == listOf("1. La llegada", "2. Marea baja", "3. El faro") }
            assertEquals("2 Temporadas", tvFeaturedDiscoverySeasons.text.toString())
            click(sheet.requireView().findViewWithTag<View>("ss2001-2"))
            TestHost.until("season 2") { episodeNames(sheet) == listOf("1. Regreso", "2. Camanchaca") }
            tabLayoutMovieDetailPager.getTabAt(1)!!.select()
            TestHost.until("the details tab") { text(sheet, R.id.tvDirectedByInfoSerieDetail) == "Sebastián Aguilera" }
            assertEquals("Antonia Riquelme, Felipe Muñoz", text(sheet, R.id.tvCastInfoSerieDetail))
            assertTrue(text(sheet, R.id.tvSeriesDescription).startsWith("En una caleta del norte chico"))
        }
        // The system ends the app in the background, then restores the screen, the sheet and its tabs.
        val state = Bundle()
        controller.pause().stop().saveInstanceState(state).destroy()
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        TestHost.until("the restored details tab") {
            restored.supportFragmentManager.fragments.filterIsInstance<SerieDetailBottomSheetFragment>()
                .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DetailFragment>()
                .any { it.view?.findViewById<TextView>(R.id.tvDirectedByInfoSerieDetail)?.text == "Sebastián Aguilera" }
        }
    }

    /** J25: with a resume point on episode 2, the series sheet offers "Reanudar" and plays that episode; a row plays its own episode. */
    @Test
    fun seriesSheetResumesTheWatchedEpisodeAndRowsPlayTheirs() {
        signIn("luis@example.com", "Password2")
        call("POST", "/user/resume/series/s2001", """{"resume_time":120,"episode_id":"e2001-1-2"}""")
        val main = home()
        val sheet = open<SerieDetailBottomSheetFragment>(main, "Puerto Escondido")
        with(sheet.bView) {
            TestHost.until("the resume") { tvSeriesDetailTitleLastPlay.text == "T1:E2" }
            TestHost.until("the episodes") { episodeNames(sheet).size == 3 }
            assertEquals("Reanudar", btnPlaySeriesDetail.text.toString())
            click(btnPlaySeriesDetail)
        }
        var player = TestHost.nextStarted()
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals("e2001-1-2", player.getStringExtra("videoId"))
        assertEquals("SERIES", player.getStringExtra("videoType"))

        click(rows(sheet)[2])
        player = TestHost.nextStarted()
        assertEquals("e2001-1-3", player.getStringExtra("videoId"))
        assertTrue(App.isReloadMediaResume)
    }

    /** J07: favouriting from the movie sheet, the series sheet and the featured banner toggles the stand-in's list and the local store. */
    @Test
    fun favouriteTogglesInTheStandInAndTheLocalStore() {
        signIn("luis@example.com", "Password2")
        ensureFavorite("1001", false)
        ensureFavorite("2001", false)
        signIn("luis@example.com", "Password2")
        val main = home()
        val movie = open<MovieDetailBottomSheetFragment>(main, "La ruta del cobre")
        click(movie.bView.laFavoriteSheetMovie)
        TestHost.until("the movie added") { favorites().contains("1001") && localFavorite("1001") }
        assertEquals("Agregado a Mi Lista", snackbar(movie.requireView()))
        click(movie.bView.laFavoriteSheetMovie)
        TestHost.until("the movie removed") { !favorites().contains("1001") && !localFavorite("1001") }
        click(movie.bView.tbIconCloseSheetDetail)
        TestHost.until("the movie sheet closed") { !movie.isAdded }

        // The featured banner is Puerto Escondido: its "Más info" sheet reports to home, whose button follows.
        val series = open<SerieDetailBottomSheetFragment>(main, "Puerto Escondido", from = main.findViewById(R.id.btnFeaturedMoreInfo))
        click(series.bView.laFavoriteSheetSeries)
        TestHost.until("the series added") { favorites().contains("2001") && localFavorite("2001") }
        click(series.bView.tbIconCloseSheetDetail)
        TestHost.until("the series sheet closed") { !series.isAdded }
        TestHost.until("home's button checked") { main.findViewById<MaterialButton>(R.id.btnFeaturedFavorites).icon != null }

        click(main.findViewById(R.id.btnFeaturedFavorites))
        TestHost.until("the featured title removed") { !favorites().contains("2001") && !localFavorite("2001") }
    }

    /** J07, J22 as a guest: favourite and rate open the login-or-register dialog and send nothing; its login button opens the login sheet. */
    @Test
    fun guestGetsTheLoginGateForFavouriteAndRating() {
        val main = home()
        val sheet = open<MovieDetailBottomSheetFragment>(main, "La ruta del cobre")
        click(sheet.bView.laFavoriteSheetMovie)
        var gate = ShadowDialog.getLatestDialog()
        assertTrue(gate.isShowing)
        assertEquals("Guarda tus favoritos", gate.findViewById<TextView>(R.id.tvRegisterTitle).text.toString())
        assertTrue(sheet.bView.laFavoriteSheetMovie.isClickable)
        click(gate.findViewById(R.id.tbIconCloseSheetDetail))

        click(sheet.bView.ivRateMovieDetail)
        gate = ShadowDialog.getLatestDialog()
        assertEquals("Califica este título", gate.findViewById<TextView>(R.id.tvRegisterTitle).text.toString())
        assertEquals(View.GONE, sheet.bView.cvLikeDislike.visibility)
        click(gate.findViewById(R.id.btnLogin))
        TestHost.until("the login sheet") { main.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_LOGIN") != null }
        assertTrue(Realm.getDefaultInstance().where(FavoritesIds::class.java).findAll().isEmpty())
    }

    /** J22: like, dislike, and back to like: the stand-in and the local store follow, and the sheet shows it. */
    @Test
    fun ratingLikeDislikeAndBack() {
        signIn("luis@example.com", "Password2")
        val sheet = open<MovieDetailBottomSheetFragment>(home(), "Mareas")
        with(sheet.bView) {
            TestHost.until("the sheet's data") { ivMovieRateLike.hasOnClickListeners() }
            click(ivRateMovieDetail)
            assertEquals(View.VISIBLE, cvLikeDislike.visibility)
            click(ivMovieRateDislike)
            assertEquals("No es para mí", tvRateMovieDetail.text.toString())
            TestHost.until("the dislike stored") { rating("1005") == false && localRating("1005") == false }
            click(ivRateMovieDetail)
            click(ivMovieRateLike)
            assertEquals("Me gusta", tvRateMovieDetail.text.toString())
            TestHost.until("the like stored") { rating("1005") == true && localRating("1005") == true }
        }
    }

    /** J23: sharing a movie and a series sends their public links to the system's share sheet. */
    @Test
    fun shareSendsTheTitleLink() {
        val main = home()
        val movie = open<MovieDetailBottomSheetFragment>(main, "La ruta del cobre")
        TestHost.until("the sheet's data") { movie.bView.ivShareMovieDetail.hasOnClickListeners() }
        click(movie.bView.ivShareMovieDetail)
        assertEquals("https://media.example/peliculas/la-ruta-del-cobre/1001", shared())
        click(movie.bView.tbIconCloseSheetDetail)
        TestHost.until("the movie sheet closed") { !movie.isAdded }
        val series = open<SerieDetailBottomSheetFragment>(main, "Puerto Escondido")
        click(series.bView.ivShareSeriesDetail)
        assertEquals("https://media-app.example/series/puerto-escondido/2001", shared())
    }

    /** J09: removing a movie from "Continuar viendo" deletes its resume point, hides the bar, and home reloads the row on close. */
    @Test
    fun removeFromContinueWatching() {
        signIn("ana@example.com", "Password1")
        call("POST", "/user/resume/movie/m1005", """{"resume_time":60}""")
        val main = home()
        TestHost.until("the continue watching row") { shownText(main.window.decorView, "Continuar viendo") }
        val watchingBefore = DiscoveryFragment.collectionContinueWatchingAdapter!!.itemCount
        val sheet = open<MovieDetailBottomSheetFragment>(main, "Mareas")
        with(sheet.bView) {
            TestHost.until("the continue prompt") { containerContinueAsk.visibility == View.VISIBLE }
            click(btnDeleteContinueWatching)
            TestHost.until("the resume deleted") { watching().none { it == "1005" } }
            TestHost.until("the bar hidden") { containerProgressDetail.visibility == View.GONE }
            assertEquals("Reproducir", btnPlayMovieDetail.text.toString())
            assertEquals("Eliminado de Continuar viendo", snackbar(sheet.requireView()))
            click(tbIconCloseSheetDetail)
        }
        TestHost.until("home's row reloaded") { DiscoveryFragment.collectionContinueWatchingAdapter!!.itemCount == watchingBefore - 1 }
    }

    /** J16: My List shows the signed-in user's favourites and stores their ids; a title unfavourited in its sheet leaves the grid. */
    @Test
    fun myListShowsFavouritesAndDropsAnUnfavouritedTitle() {
        signIn("ana@example.com", "Password1")
        ensureFavorite("1001", true)
        ensureFavorite("2001", true)
        val main = home()
        click(main.findViewById(R.id.navigationFavorites))
        val grid = main.findViewById<android.widget.GridView>(R.id.gridViewFavoritesFragment)
        TestHost.until("the favourites grid") { shownText(grid, "La ruta del cobre") && shownText(grid, "Puerto Escondido") }
        assertTrue(localFavorite("1001") && localFavorite("2001"))

        val sheet = open<SerieDetailBottomSheetFragment>(main, "Puerto Escondido", within = grid)
        TestHost.until("the favourite mark") { sheet.bView.laFavoriteSheetSeries.progress == 0.5f }
        TestHost.until("the sheet's data") { sheet.bView.tvFeaturedDiscoverySeasons.text.isNotEmpty() }
        click(sheet.bView.laFavoriteSheetSeries)
        TestHost.until("the title removed") { !favorites().contains("2001") && !localFavorite("2001") }
        click(sheet.bView.tbIconCloseSheetDetail)
        TestHost.until("the grid without it") { !shownText(grid, "Puerto Escondido") && shownText(grid, "La ruta del cobre") }
    }

    /** J16 as a guest: My List shows the login panel, without tabs. */
    @Test
    fun myListAsGuestShowsTheLoginPanel() {
        val main = home()
        click(main.findViewById(R.id.navigationFavorites))
        TestHost.until("the login panel") { main.findViewById<View>(R.id.containerItemFavoriteLogin)?.isShown == true }
        assertEquals(View.GONE, main.findViewById<View>(R.id.lyTabs).visibility)
        click(main.findViewById(R.id.btnLoginFavorite))
        TestHost.until("the login sheet") { main.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_LOGIN") != null }
    }

    /** J17: a rental shows in My Tickets with its time left, and opens its sheet with the ticket's play button. */
    @Test
    fun myTicketsShowRentalsWithTimeLeft() {
        signIn("luis@example.com", "Password2")
        rent("1003", "movie", "m1003")
        val left = call("GET", "/user/titles/entitlements").getAsJsonArray("entitlements").map { it.asJsonObject }
            .first { it.get("id").asString == "1003" }.getAsJsonObject("entitlement").get("remaining").asString
        val main = home()
        click(main.findViewById(R.id.navigationFavorites))
        click(main.findViewById(R.id.tabTicket))
        val grid = main.findViewById<android.widget.GridView>(R.id.gridViewTicketsFragment)
        TestHost.until("the tickets grid") { shownText(grid, "El último glaciar") }
        TestHost.until("the time left") { shownText(grid, left) }
        val sheet = open<MovieDetailBottomSheetFragment>(main, "El último glaciar", within = grid)
        with(sheet.bView) {
            TestHost.until("the ticket") { cardRemain.visibility == View.VISIBLE }
            assertEquals(left, tvRemain.text.toString())
            assertEquals("Reproducir", btnPlayMovieDetail.text.toString())
        }
    }

    /** J16: unfavouriting the last title of My List in its sheet leaves the empty-list message. */
    @Test
    fun myListShowsTheEmptyMessageWhenItsLastTitleGoes() {
        signIn("luis@example.com", "Password2")
        favorites().filter { it != "1005" }.forEach { ensureFavorite(it, false) }
        ensureFavorite("1005", true)
        call("DELETE", "/user/resume/movie/m1005")
        signIn("luis@example.com", "Password2")
        val main = home()
        click(main.findViewById(R.id.navigationFavorites))
        val grid = main.findViewById<android.widget.GridView>(R.id.gridViewFavoritesFragment)
        val sheet = open<MovieDetailBottomSheetFragment>(main, "Mareas", within = grid)
        TestHost.until("the favourite mark") { sheet.bView.laFavoriteSheetMovie.progress == 1f }
        click(sheet.bView.laFavoriteSheetMovie)
        TestHost.until("the title removed") { favorites().isEmpty() && !localFavorite("1005") }
        click(sheet.bView.tbIconCloseSheetDetail)
        TestHost.until("the empty message") { main.findViewById<View>(R.id.itemFavoriteListEmpty).isShown }
        assertTrue(grid.adapter.isEmpty)
    }

    /** J18: a rental the user has no ticket for shows its price on the play button, for a guest and for a signed-in user. */
    @Test
    fun rentalWithoutTicketShowsItsPrice() {
        for (signedIn in listOf(false, true)) {
            if (signedIn) signIn("ana@example.com", "Password1")
            val sheet = open<MovieDetailBottomSheetFragment>(home(), "El último glaciar")
            TestHost.until("the price") { sheet.bView.btnPlayMovieDetail.text == "Arrendar $2.990" }
            assertEquals(View.GONE, sheet.bView.cardRemain.visibility)
        }
    }

    // ------------------------------------------------------------------ helpers

    private lateinit var controller: ActivityController<MainActivity>

    private fun home(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        TestHost.until("home's rows") { shownText(main.window.decorView, "Cine de medianoche") }
        return main
    }

    /** Opens a title's sheet by tapping its card (the [row]th one shown by that name), or the view [from]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> open(main: MainActivity, name: String, row: Int = 0, within: View = main.window.decorView, from: View? = null): T {
        if (from == null) TestHost.until("the card '$name'") { cards(within, name).size > row }
        val before = main.supportFragmentManager.fragments.toSet()
        click(from ?: cards(within, name)[row])
        var sheet: Fragment? = null
        TestHost.until("the sheet of '$name'") {
            sheet = main.supportFragmentManager.fragments.firstOrNull { it !in before && (it is MovieDetailBottomSheetFragment || it is SerieDetailBottomSheetFragment) }
            sheet?.view != null
        }
        return sheet as T
    }

    private fun cards(root: View, name: String) = views(root)
        .filter { it.id == R.id.tvVideoTitleCategoryDiscovery && (it as TextView).text.toString() == name && it.isShown }
        .mapNotNull { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.isClickable } }.toList()

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    private fun shownText(root: View, text: String) = views(root).any { it.isShown && (it as? TextView)?.text?.toString() == text }

    private fun text(sheet: Fragment, id: Int) = sheet.requireView().findViewById<TextView>(id).text.toString()

    private fun rows(sheet: Fragment) = views(sheet.requireView()).filter { it.id == R.id.containerItemEpisode }.toList()

    private fun episodeNames(sheet: Fragment) =
        views(sheet.requireView()).filter { it.id == R.id.tvNameEpisode && it.isShown }.map { (it as TextView).text.toString() }.toList()

    private fun snackbar(root: View): String {
        var text = ""
        TestHost.until("a snackbar") {
            text = views(root.rootView).firstOrNull { it.id == com.google.android.material.R.id.snackbar_text }
                ?.let { (it as TextView).text.toString() } ?: ""
            text.isNotEmpty()
        }
        return text
    }

    private fun shared(): String {
        val chooser = TestHost.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** A tap, after the debounce interval of the app's safe click listener has passed. */
    private fun click(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue("$v is not clickable", v.isClickable || v.hasOnClickListeners())
        v.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Signs in as the login chain does: tokens and profile stored as the User, the stand-in's favourites and ratings as ids. */
    private fun signIn(email: String, password: String) {
        wipe()
        token = call("POST", "/auth/token", """{"grant_type":"password","username":"$email","password":"$password"}""")
            .get("access_token").asString
        val profile = call("GET", "/user/profile")
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(User(profile.get("id").asString, profile.get("first_name").asString, email = email, token = token))
        favorites().forEach { realm.insertOrUpdate(FavoritesIds(it)) }
        call("GET", "/user/profile/rating").getAsJsonArray("titles").forEach {
            realm.insertOrUpdate(RatingsIds(it.asJsonObject.get("title_id").asString, it.asJsonObject.get("liked").asBoolean))
        }
        realm.commitTransaction()
        realm.close()
    }

    private fun wipe() {
        token = ""
        Accounts.wipeStore()
    }

    private fun ensureFavorite(id: String, wanted: Boolean) {
        if (favorites().contains(id) != wanted) call("POST", "/user/favorites", """{"title_id":"$id"}""")
    }

    /** Buys a rental through the checkout stand-in, paid for this once. */
    private fun rent(titleId: String, offerType: String, mediaId: String) {
        standin.api.ApiServer.setPaid(true)
        try {
            http.newCall(Request.Builder().url("$API/payments/titles/$titleId/${offerType}s/$mediaId/checkout/pay")
                .header("Cookie", "accessToken=$token").post(ByteArray(0).toRequestBody()).build()).execute().close()
        } finally {
            standin.api.ApiServer.setPaid(false)
        }
    }

    private fun favorites() = call("GET", "/user/favorites").getAsJsonArray("titles").map { it.asJsonObject.get("title_id").asString }

    private fun rating(id: String) = call("GET", "/user/profile/rating").getAsJsonArray("titles")
        .firstOrNull { it.asJsonObject.get("title_id").asString == id }?.asJsonObject?.get("liked")?.asBoolean

    private fun watching() = call("GET", "/user/titles/watching").getAsJsonArray("watching").map { it.asJsonObject.get("id").asString }

    private fun localFavorite(id: String) =
        Realm.getDefaultInstance().where(FavoritesIds::class.java).equalTo("titleId", id).findFirst() != null

    private fun localRating(id: String) =
        Realm.getDefaultInstance().where(RatingsIds::class.java).equalTo("titleId", id).findFirst()?.liked

    private fun call(method: String, path: String, json: String? = null): JsonObject {
        val body = json?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(API + path).method(method, body)
        if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
        http.newCall(request.build()).execute().use {
            assertTrue("$method $path: ${it.code}", it.isSuccessful)
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    private companion object {
        const val API = "http://localhost:8089"
    }
}
