package com.pellefen.pellefen.account

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.account.Accounts.find
import com.pellefen.pellefen.account.Accounts.shows
import com.pellefen.pellefen.account.Accounts.tap
import com.pellefen.pellefen.account.Accounts.user
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.ui.geoblock.GeoBlockActivity
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
import com.pellefen.pellefen.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J52 (geo-block screen) and J53 (a stale token refreshed, or the session ended when the refresh is refused). */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * J52: playing a title locked to other regions gets a 403 GEO_BLOCK: the player still shows the API's message,
     * the geo-block screen opens (again for a later play, once its 5 s are up), and its buttons work.
     */
    @Test
    fun geoBlockedTitleOpensGeoBlockScreen() {
        Accounts.guest()
        // An ordinary 403 first, for a rental not held, leaves the geo-block check in place.
        TestHost.api()
        val token = Accounts.session("ana@example.com", "Password1")["access_token"].asString
        assertEquals(403, RestClient.instanceUser.getMediaToken("Bearer $token", "m1003").execute().code())
        val main = Accounts.home().get()
        fun title() = Accounts.views(main.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == "Cordillera adentro" }
        TestHost.until("the title in a row") { title() != null }
        tap(generateSequence(title()!!) { it.parent as? View }.first { it.isClickable })
        TestHost.until("the movie sheet") { find(R.id.btnPlayMovieDetail)?.isEnabled == true }
        lateinit var geo: Intent
        repeat(2) {
            tap(find(R.id.btnPlayMovieDetail)!!)
            TestHost.start<PlayerActivity>(Accounts.next(PlayerActivity::class.java))
            TestHost.until("the player's message") { shows("Este contenido no está disponible en tu región") }
            geo = Accounts.next(GeoBlockActivity::class.java)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        }
        assertTrue(geo.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val screen = TestHost.start<GeoBlockActivity>(geo).get()
        tap(screen.findViewById(R.id.socialInstagram))
        assertEquals("https://www.instagram.com/pellefen", Accounts.nextPage().dataString)
        tap(screen.findViewById(R.id.retryButton))
        Accounts.next(SplashActivity::class.java)
    }

    /** J53: a stale access token gets a 401; CustomAuthenticator refreshes it, stores the new one and the call goes on. */
    @Test
    fun staleTokenIsRefreshedAndStored() {
        TestHost.api()
        Accounts.signIn(Accounts.session("ana@example.com", "Password1"))
        user()!!.token = "caducado"
        Accounts.home()
        TestHost.until("a new token stored") { user()?.token != "caducado" }
        assertEquals(200, Accounts.profile(user()!!.token!!).first)
        assertNotEquals(null, user()!!.refreshToken)
    }

    /** J53: when the refresh is refused, the store is wiped and home opens with the expired-session message. */
    @Test
    fun refusedRefreshEndsTheSession() {
        TestHost.api()
        Accounts.currentContext()
        Accounts.signIn(Accounts.session("ana@example.com", "Password1"))
        user()!!.apply { token = "caducado"; refreshToken = "caducado" }
        val old = Robolectric.buildActivity(MainActivity::class.java).setup()
        val again = Accounts.next("home with the expired-session flag") { it.getBooleanExtra("refreshTokenExpiredMessage", false) }
        assertTrue(again.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(user())
        old.pause().stop().destroy() // the task it clears
        val main = TestHost.start<MainActivity>(again).get()
        TestHost.until("the expired-session message") { shows(main.getString(R.string.snkRefreshTokenExpired)) }
    }
}
