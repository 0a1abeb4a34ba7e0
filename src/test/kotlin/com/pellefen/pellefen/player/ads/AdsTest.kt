package com.pellefen.pellefen.player.ads

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.player.PlayerActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** The player SDK's ad scheduling (core/ads) and web UI bridge, as the stand-in player runs them. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /** The app's pre-roll and 50% ad of a movie start through AdScheduler at 0 and at half its 600 s. */
    @Test
    fun appPreRollAndMidRollStartAtZeroAndHalfTheDuration() {
        TestHost.api()
        Realm.getDefaultInstance().apply { beginTransaction(); delete(User::class.java); commitTransaction() }
        App.isUserLoggedIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("videoId", "m1001")
            .putExtra("videoType", "MOVIE").putExtra("custom_6", "Estrenos")
            .putExtra("videoMedia", URL("http://localhost:8089/catalogue/v2/titles/1001").readText())
        val view = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
            .findViewById<PlayerView>(R.id.bitmovinPlayerView)
        TestHost.until("the player") { view.player != null }
        val player = view.player!!
        val starts = mutableListOf<Double>()
        TestHost.until("the pre-roll") { player.isAd }
        starts += player.currentTime
        playUntil { !player.isAd && player.currentTime > 5 }
        player.seek(290.0)
        playUntil { player.isAd }
        starts += player.currentTime
        assertEquals(0.0, starts[0], 0.0)
        assertTrue("mid-roll at ${starts[1]}", starts[1] >= 300.0 && starts[1] < 301.0)
    }

    /** A position AdPositions cannot read ("abc") is never due and skipped; a time ("00:01:40") plays at 100 s. */
    @Test
    fun badPositionIsSkipped() {
        val app = RuntimeEnvironment.getApplication()
        val player = Player.create(app, PlayerConfig(advertisingConfig = AdvertisingConfig(ad("abc"), ad("00:01:40"))))
        PlayerView(app).player = player
        val events = mutableListOf<String>()
        player.on(PlayerEvent.AdStarted::class) { events += "started at ${player.currentTime.toInt()}" }
        player.on(PlayerEvent.AdError::class) { events += "error ${it.code}" }
        player.load(Source.create(SourceConfig.fromUrl("http://localhost:8089/files/m1001/master.m3u8")))
        player.play()
        playUntil(seconds = 140) { player.currentTime >= 120 }
        assertEquals(listOf("started at 100"), events)
    }

    /** A PlayerView with its UI enabled gives its web UI the bridge; calls through it reach the player. */
    @Test
    fun webBridgeCallsReachThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        val player = Player.create(app, PlayerConfig(styleConfig = StyleConfig(isUiEnabled = true)))
        val view = PlayerView(app).apply { this.player = player }
        val bridge = shadowOf(view.getChildAt(0) as WebView).getJavascriptInterface("PlayerWebBridge")
        val call = { name: String, args: List<Any> ->
            bridge.javaClass.methods.first { it.name == name && it.parameterCount == args.size }.invoke(bridge, *args.toTypedArray())
                .also { shadowOf(Looper.getMainLooper()).idle() }
        }
        player.load(Source.create(SourceConfig.fromUrl("http://localhost:8089/files/m1001/master.m3u8")))
        shadowOf(Looper.getMainLooper()).idle()
        call("play", emptyList())
        assertTrue(player.isPlaying && call("isPlaying", emptyList()) == true)
        call("seek", listOf(42.0))
        call("mute", emptyList())
        call("pause", emptyList())
        assertEquals(42.0, player.currentTime, 0.01)
        assertTrue(player.isMuted)
        assertFalse(player.isPlaying)
        assertEquals(600.0, call("getDuration", emptyList()))
    }

    private fun ad(position: String) =
        AdItem(arrayOf(AdSource(AdSourceType.Ima, "http://localhost:8089/ads/vast")), position, 0.0, 0.0)

    private fun playUntil(seconds: Int = 30, done: () -> Boolean) {
        repeat(seconds * 4) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        assertTrue("timed out", done())
    }
}
