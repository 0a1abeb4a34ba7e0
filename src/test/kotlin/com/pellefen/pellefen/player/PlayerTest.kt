package com.pellefen.pellefen.player

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.SeekBar
import android.widget.TextView
import com.bitmovin.player.PlayerView
import com.bitmovin.player.SubtitleView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.account.Accounts
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.askedAge
import com.pellefen.pellefen.ui.payment.CheckoutActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.sendUserToRegister
import com.pellefen.pellefen.utils.AnalyticsPlayer
import io.realm.Realm
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import standin.api.ApiServer
import java.text.SimpleDateFormat
import java.time.Duration

/** The player screen (J19-J21, J29-J35): PlayerActivity opened as the detail sheets and home rows open it. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val opened = mutableListOf<ActivityController<PlayerActivity>>()

    @Before
    fun setUp() {
        TestHost.api()
        guest()
    }

    @After
    fun tearDown() {
        ApiServer.setPaid(false)
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** J19: a signed movie: media, sign, JW playlist with the token, captions, thumbnails, pre and 50% ads, then the movie. */
    @Test
    fun signedMovieLoadsSourceCaptionsThumbnailsAndAds() {
        adult()
        val player = play("m1002", "MOVIE", media("1002")).player()
        val source = player.source!!.config
        assertTrue(source.url, source.url.matches(Regex("http://localhost:8089/files/m1002/master\\.m3u8\\?token=.+")))
        assertEquals(listOf("Ninguno", "Español"), source.subtitleTracks.map { it.label })
        assertEquals("http://localhost:8089/files/m1002/thumbnails.vtt", source.thumbnailTrack!!.url)
        val ads = player.config.advertisingConfig.schedule
        assertEquals(listOf("pre", "50%"), ads.map { it.position })
        assertTrue(ads[0].sources[0].tag, ads[0].sources[0].tag.startsWith("http://localhost:8089/ads/vast?") && "vid=m1002" in ads[0].sources[0].tag && "rating=%2B18" in ads[0].sources[0].tag)
        run("the movie after the pre-roll") { player.isPlaying && !player.isAd && player.currentTime > 5 }
        assertEquals("Noche en Valparaíso", text(R.id.playerTitle))
    }

    /** J20: a signed-in adult goes on from the saved position of a movie not finished. */
    @Test
    fun movieResumesFromTheSavedPosition() {
        val token = adult()
        json("POST", "/user/resume/movie/m1001", """{"resume_time":200}""", token)
        val player = play("m1001", "MOVIE", media("1001", token)).player()
        run("the movie") { player.isPlaying && !player.isAd }
        assertEquals(200.0, player.source!!.config.options.startOffset, 0.0)
        assertTrue(player.currentTime >= 200.0)
    }

    /** J21: an AVOD trailer offers "Ver ahora", which opens the movie itself in a new player. */
    @Test
    fun trailerWatchNowOpensTheMovie() {
        val activity = play("v1001", "TRAILER", media("1001"))
        val player = activity.player()
        assertTrue(player.source!!.config.url.contains("/v1001/"))
        assertTrue(player.config.advertisingConfig.schedule.isEmpty())
        val watchNow = activity.findViewById<TextView>(R.id.btnPlayerTrailer)
        assertEquals("Ver ahora", watchNow.text.toString())
        tap(watchNow)
        val next = TestHost.nextStarted()
        assertEquals(listOf("m1001", "MOVIE", "TRAILER"), listOf("videoId", "videoType", "custom_6").map { next.getStringExtra(it) })
        assertTrue(activity.isFinishing)
    }

    /** J21, TVOD: the trailer's price button sends a guest to register and a signed-in user to the checkout. */
    @Test
    fun tvodTrailerPriceButtonGoesToPay() {
        val trailer = play("v1003", "TRAILER", media("1003"))
        val price = trailer.findViewById<TextView>(R.id.btnPlayerTrailer)
        assertEquals("Arrendar $2.990", price.text.toString())
        tap(price)
        assertTrue(sendUserToRegister && trailer.isFinishing)

        adult()
        val signedIn = play("v1003", "TRAILER", media("1003"))
        tap(signedIn.findViewById(R.id.btnPlayerTrailer))
        assertEquals(CheckoutActivity::class.java.name, TestHost.nextStarted().component!!.className)
    }

    /** J29: the first play of a rental asks to activate it; accepting authorizes it and the movie plays. */
    @Test
    fun firstPlayOfARentalActivatesIt() {
        val token = adult()
        ApiServer.setPaid(true)
        http("POST", "/payments/titles/1003/movies/m1003/checkout/pay", "", cookie = "accessToken=$token")
        val activity = play("m1003", "MOVIE", media("1003", token))
        tapInWindow(R.id.positive)
        val player = activity.player()
        assertEquals("WATCHING", json("GET", "/catalogue/v2/titles/1003", token = token)["entitlement"].asJsonObject["status"].asString)
        assertTrue(player.source!!.config.url.contains("m1003/master.m3u8?token="))
    }

    /** J30: a guest confirms being of age for a +18 title; the movie plays and registering is suggested. */
    @Test
    fun guestConfirmsAgeForAnAdultTitle() {
        val activity = play("m1002", "MOVIE", media("1002"))
        TestHost.until("the age question") { texts().contains(activity.getString(R.string.is18)) }
        tapInWindow(R.id.positive)
        val player = activity.player()
        run("the movie") { player.isPlaying }
        assertTrue(askedAge)
        assertTrue(texts().any { it.startsWith("Regístrate al final del contenido") })
    }

    /** J30, refused (the harmless mistake): saying no leaves the player; a signed-in user without birthdate is asked too. */
    @Test
    fun ageGateRefusedLeavesThePlayer() {
        signIn(birthdate = null)
        val activity = play("m1002", "MOVIE", media("1002"))
        TestHost.until("the age question") { texts().contains(activity.getString(R.string.is18)) }
        tapInWindow(R.id.negative)
        assertTrue(activity.isFinishing)
        assertNull(activity.findViewById<PlayerView>(R.id.bitmovinPlayerView).player)
        assertFalse(askedAge)
    }

    /** J31: controls show on load and hide after 5 s; play/pause, seeking by dragging, and back to the start. */
    @Test
    fun controlsPlayPauseSeekRestartAndHide() {
        val activity = play("m1001", "MOVIE", media("1001"))
        val player = activity.player()
        val ui = activity.findViewById<View>(R.id.playerUI)
        run("the movie") { player.isPlaying && !player.isAd }
        assertEquals(View.VISIBLE, ui.visibility)
        run("the controls to hide", seconds = 40, real = true) { ui.visibility == View.INVISIBLE }
        touch(ui)
        assertEquals(View.VISIBLE, ui.visibility)
        tap(activity.findViewById(R.id.playButton))
        assertFalse(player.isPlaying)
        tap(activity.findViewById(R.id.playButton))
        assertTrue(player.isPlaying)
        val seekbar = activity.findViewById<SeekBar>(R.id.seekbar)
        shadowOf(seekbar).onSeekBarChangeListener.onProgressChanged(seekbar, 120_000, true)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.thumbnail).visibility)
        assertEquals(120.0, player.currentTime, 0.01)
        run("the restart button") { activity.findViewById<View>(R.id.buttonToStart).visibility == View.VISIBLE }
        tap(activity.findViewById(R.id.buttonToStart))
        assertTrue(player.currentTime < 1.0)
    }

    /** J32: the subtitle picker pauses, sets the chosen track, adds the subtitle view, and "Ninguno" turns them off. */
    @Test
    fun subtitlePickerChoosesATrackAndNone() {
        val activity = play("m1001", "MOVIE", media("1001"))
        val player = activity.player()
        run("the movie") { player.isPlaying && !player.isAd }
        tap(activity.findViewById(R.id.buttonSubtitle))
        assertFalse(player.isPlaying)
        assertEquals(listOf("Ninguno", "Español", "English"), choices())
        tapText("Español")
        assertEquals("Español", player.subtitle!!.label)
        assertTrue(activity.findViewById<ViewGroup>(R.id.playerContainer).getChildAt(1) is SubtitleView)
        assertTrue(player.isPlaying)
        tap(activity.findViewById(R.id.buttonSubtitle))
        tapText("Ninguno")
        assertNull(player.subtitle?.url)
    }

    /** J33: without Play services here the Cast button stays hidden; the manifest names the Cast options provider. */
    @Test
    fun castButtonHiddenWithoutCastAndOptionsProviderInManifest() {
        val activity = play("m1001", "MOVIE", media("1001"))
        run("the movie") { activity.player().isPlaying }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonChromecast).visibility)
        val app = RuntimeEnvironment.getApplication()
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val provider = Class.forName(meta.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!)
            .getDeclaredConstructor().newInstance() as OptionsProvider
        val options = provider.getCastOptions(app)
        assertEquals("CC1AD845", options.receiverApplicationId)
        assertEquals(PlayerActivity::class.java.name, options.castMediaOptions!!.notificationOptions!!.targetActivityClassName)
    }

    /** J34: after the ads and 3 s of an episode the next-episode button opens the next one in a new player. */
    @Test
    fun nextEpisodeButtonOpensTheNextEpisode() {
        val activity = play("e2001-1-1", "SERIES", media("2001"))
        val next = activity.findViewById<View>(R.id.buttonNextEp)
        run("the next-episode button") { next.visibility == View.VISIBLE }
        touch(activity.findViewById(R.id.playerUI))
        tap(next)
        val intent = TestHost.nextStarted()
        assertEquals(listOf("e2001-1-2", "series"), listOf("videoId", "videoType").map { intent.getStringExtra(it) })
        assertTrue(activity.isFinishing)
    }

    /** J34 at the credits: the overlay names the next episode and, when its countdown ends, opens it. */
    @Test
    fun creditsOverlayCountsDownToTheNextEpisode() {
        ShadowChoreographer.setPaused(true) // the countdown's animation follows the clock instead of ending at once
        val activity = play("e2001-1-1", "SERIES", media("2001"))
        val player = activity.player()
        run("the episode") { player.isPlaying && !player.isAd }
        player.seek(555.0)
        run("the next-episode overlay", seconds = 30) { activity.findViewById<View>(R.id.containerSuggestEpisode).isShown }
        assertEquals("T1 E2: Marea baja", text(R.id.tvNameSuggestEpisode))
        assertFalse(activity.isFinishing)
        run("the countdown", seconds = 12) { activity.isFinishing }
        assertEquals("e2001-1-2", TestHost.nextStarted().getStringExtra("videoId"))
    }

    /** J35: a signed-in user's position is saved on pause and on back (series: the episode of the series). */
    @Test
    fun progressIsSavedOnPauseAndBack() {
        val token = adult()
        val activity = play("e2001-1-1", "SERIES", media("2001", token))
        val player = activity.player()
        run("the episode", seconds = 40) { player.isPlaying && !player.isAd && player.currentTime >= 30 }
        tap(activity.findViewById(R.id.playButton))
        TestHost.until("the saved position") { saved("e2001-1-1", token) == player.currentTime.toInt() }
        tap(activity.findViewById(R.id.playButton))
        run("more of the episode", seconds = 40) { player.currentTime >= 60 }
        tap(activity.findViewById(R.id.buttonBack))
        assertTrue(activity.isFinishing)
        TestHost.until("the position saved on back") { saved("e2001-1-1", token) >= 60 }
    }

    /** J35 for a guest: nothing is saved, and a movie's end goes back to its details. */
    @Test
    fun guestProgressIsNotSavedAndMovieEndGoesBack() {
        val activity = play("m1001", "MOVIE", media("1001"))
        val player = activity.player()
        run("the movie") { player.isPlaying && !player.isAd }
        tap(activity.findViewById(R.id.playButton))
        assertFalse(App.isReloadContinueWatching)
        tap(activity.findViewById(R.id.playButton))
        player.seek(590.0)
        run("the end of the movie", seconds = 40) { activity.isFinishing }
        assertFalse(App.isReloadContinueWatching)
    }

    /** Brightcove: the source comes from the Brightcove playlist and has no captions, so no subtitle button. */
    @Test
    fun brightcoveMoviePlaysWithoutCaptions() {
        val activity = play("m1005", "MOVIE", media("1005"))
        val player = activity.player()
        assertEquals("http://localhost:8089/files/m1005/master.m3u8", player.source!!.config.url)
        assertTrue(player.source!!.config.subtitleTracks.isEmpty())
        run("the movie") { player.isPlaying && !player.isAd }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonSubtitle).visibility)
    }

    /** A media id the API doesn't know (the harmless mistake): its message is shown and no player is made. */
    @Test
    fun unknownMediaShowsTheApiMessage() {
        val activity = play("m9999", "MOVIE", media("1001"))
        TestHost.until("the error message") { texts().any { it.contains("No existe el contenido movie/m9999") } }
        assertNull(activity.findViewById<PlayerView>(R.id.bitmovinPlayerView).player)
    }

    /** Without a connection, the media can't be had: the error message, with no text from the API, offers to leave. */
    @Test
    fun unreachableMediaShowsTheErrorMessage() {
        val movie = media("1001")
        TestHost.offline {
            play("m1001", "MOVIE", movie)
            TestHost.until("the error message") { "SALIR" in texts() }
        }
    }

    /** Ad errors: the first two (not 1009) report and schedule the fallback ad, later ones only report; play goes on. */
    @Test
    fun adErrorsFallBackTwiceThenOnlyReport() {
        val activity = play("m1001", "MOVIE", media("1001"))
        val player = activity.player()
        run("the movie") { player.isPlaying && !player.isAd }
        var errors = 0
        var ads = 0
        player.on(PlayerEvent.AdError::class) { errors++ }
        player.on(PlayerEvent.AdStarted::class) { ads++ }
        repeat(3) { n ->
            AnalyticsPlayer.PLAYER_ERROR.setValue("")
            player.scheduleAd(AdItem(arrayOf(AdSource(AdSourceType.Ima, "")), "pre", 0.0, 0.0))
            run("ad error ${n + 1}") { errors > n }
            assertEquals(n < 2, AnalyticsPlayer.PLAYER_ERROR.value.startsWith("The ad source URL cannot be loaded"))
            run("the content again", seconds = 15) { ads >= minOf(n + 1, 2) && player.isPlaying && !player.isAd }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertEquals(2, ads)
        assertTrue(player.isPlaying && !player.isAd)
    }

    /** A player error is reported with its message (analytics and Sentry); nothing is shown. */
    @Test
    fun playerErrorIsReported() {
        val activity = play("m1001", "MOVIE", media("1001"))
        val player = activity.player()
        AnalyticsPlayer.PLAYER_ERROR.setValue("")
        player.load(Source.create(SourceConfig.fromUrl("file:///nothing.m3u8")))
        run("the error") { AnalyticsPlayer.PLAYER_ERROR.value.isNotEmpty() }
        assertEquals("The source cannot be loaded: \"file:///nothing.m3u8\"", AnalyticsPlayer.PLAYER_ERROR.value)
    }

    // ------------------------------------------------------------------ helpers

    private val client = OkHttpClient()

    private fun http(method: String, path: String, body: String?, token: String? = null, cookie: String? = null): String {
        val request = Request.Builder().url("http://localhost:8089$path")
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", "Bearer $it") }; cookie?.let { header("Cookie", it) } }.build()
        return client.newCall(request).execute().use { it.body!!.string() }
    }

    private fun json(method: String, path: String, body: String? = null, token: String? = null): JsonObject =
        JsonParser.parseString(http(method, path, body, token)).asJsonObject

    /** The title as the detail sheets hand it to the player (GET titles/{id}, with the user's entitlement and resume). */
    private fun media(titleId: String, token: String? = null) = http("GET", "/catalogue/v2/titles/$titleId", null, token)

    /** The position the stand-in keeps for the user and a media. */
    private fun saved(mediaId: String, token: String) =
        json("GET", "/user/resume/series/$mediaId", token = token)["watch_time"].asDouble.toInt()

    /** No one signed in, and the app's shared player flags as after a fresh start. */
    private fun guest() {
        Accounts.wipeStore()
        App.isUserLoggedIn()
        App.userAge = 0
        App.mLastPosition = 0.0
        App.continuePlaying = false
        App.isReloadContinueWatching = false
        askedAge = false
        sendUserToRegister = false
    }

    /** A new signed-in adult, stored as the app's login leaves it; returns the access token. */
    private fun adult() = signIn(birthdate = "1990-05-14")

    private fun signIn(birthdate: String?): String {
        val session = json("POST", "/auth/social/google", """{"id_token":"player-${System.nanoTime()}"}""")
        val token = session["access_token"].asString
        val profile = if (birthdate == null) json("GET", "/user/profile", token = token)
        else json("PATCH", "/user/profile", """{"birthdate":"$birthdate"}""", token)
        guest()
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(User(profile["id"].asString, profile["first_name"].asString, profile["last_name"].asString,
            birthdate = birthdate?.let { SimpleDateFormat("yyyy-MM-dd").parse(it) },
            token = token, refreshToken = session["refresh_token"].asString))
        realm.commitTransaction()
        App.isUserLoggedIn()
        return token
    }

    private fun play(videoId: String, type: String, media: String, custom6: String = "Estrenos"): PlayerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("videoId", videoId).putExtra("videoType", type).putExtra("videoMedia", media).putExtra("custom_6", custom6)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { opened += it }.get()
    }

    private fun PlayerActivity.player(): Player {
        val view = findViewById<PlayerView>(R.id.bitmovinPlayerView)
        TestHost.until("the player") { view.player != null }
        return view.player!!
    }

    /**
     * Plays on: the main looper in 250 ms steps, for at most [seconds] of player time, until [done]. [real] gives
     * threads of the app (the controls' hide timer) real time to act.
     */
    private fun run(what: String, seconds: Int = 20, real: Boolean = false, done: () -> Boolean) {
        repeat(seconds * 4) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(if (real) 50 else 5)
        }
        if (!done()) fail("timed out waiting for $what")
    }

    /** A tap as a person makes it: after the app's double-tap guard (1 s) has passed. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger put down on an empty spot of [view] (left of the middle) and lifted. */
    private fun touch(view: View) {
        val now = SystemClock.uptimeMillis()
        val x = view.width / 4f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { wmg -> wmg.viewRootNames.map { wmg.getRootView(it) } }

    private fun shown(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(shown(v.getChildAt(i)))
    }

    /** Every text shown in the app's windows (activities, dialogs, snackbars). */
    private fun texts() = roots().flatMap { shown(it).filterIsInstance<TextView>().map { t -> t.text.toString() }.toList() }

    private fun text(id: Int) = roots().firstNotNullOf { it.findViewById<TextView>(id) }.text.toString()

    /** The choices the subtitle picker lists. */
    private fun choices() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).let { roots() }.reversed().first { it.findViewById<View>(R.id.List) != null }
        .let { shown(it).filter { v -> v.id == R.id.lbSubtitleChoice }.map { v -> (v as TextView).text.toString() }.toList() }

    private fun tapText(text: String) =
        tap(roots().reversed().flatMap { shown(it).toList() }.first { it is TextView && it.text.toString() == text })

    /** Taps the shown view [id] of the topmost window that has one (a dialog over the player). */
    private fun tapInWindow(id: Int) {
        var view: View? = null
        TestHost.until("a dialog") { view = roots().reversed().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) }; view != null }
        tap(view!!)
    }
}
