package com.pellefen.pellefen.rentals

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bitmovin.player.PlayerView
import com.google.gson.JsonParser
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.account.Accounts
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.payment.CheckoutActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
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
import org.robolectric.shadows.ShadowDialog
import standin.api.ApiServer
import java.net.HttpURLConnection
import java.net.URL

/** Rentals (J26-J29): rent or buy from a detail sheet or the episodes list, pay in the checkout, then watch or see the tickets. */
@RunWith(RobolectricTestRunner::class)
class RentalsTest {

    @Before
    fun setUp() {
        TestHost.api()
        tearDown()
    }

    /** The billing stand-in back to unpaid, and the App flags a purchase sets cleared for the tests that follow. */
    @After
    fun tearDown() {
        ApiServer.setPaid(false)
        App.isTicket = false
        App.isFavorite = false
        App.intentWatch = null
    }

    /** J26: a signed-in user taps the price on a rental's detail sheet and reaches the checkout for that title and offer. */
    @Test
    fun rentFromDetailSheetOpensCheckout() {
        signInNewUser()
        val checkout = checkoutFromDetailSheet()
        text(checkout, "El último glaciar", R.id.tvCheckoutName)
        assertEquals("Arrendar $2.990", checkout.findViewById<TextView>(R.id.btnGoCheckout).text.toString())
    }

    /** J26, guest: the price sends the guest to the login sheet first; once signed in, the checkout opens. */
    @Test
    fun guestIsSentToLoginBeforeCheckout() {
        Accounts.wipeStore()
        val main = home()
        openRental(main)
        text(main, "Arrendar $2.990", R.id.btnPlayMovieDetail).performClick()
        var login: LoginBottomSheetFragment? = null
        TestHost.until("the login sheet") { login = main.supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_LOGIN") as? LoginBottomSheetFragment; login != null }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        signInNewUser()
        login!!.finishLoginRRSS()
        assertEquals(CheckoutActivity::class.java.name, TestHost.nextStarted().component!!.className)
    }

    /** J27: an episode's price opens the checkout with the episode's and the season's offers, each to its own page. */
    @Test
    fun buyEpisodeOrSeasonFromEpisodesList() {
        signInNewUser()
        val main = home()
        click(main, "Los herederos")
        text(main, "Arrendar episodio $990", R.id.btnGoToPay).performClick()
        val checkout = TestHost.start<CheckoutActivity>(TestHost.nextStarted()).get()
        assertEquals("Arrendar episodio $990", checkout.findViewById<TextView>(R.id.btnGoCheckout).text.toString())
        checkout.findViewById<View>(R.id.btnGoCheckoutSeason).performClick()
        assertEquals(page(checkout, "2002/seasons/ss2002-1"), pageOf(checkout))
        checkout.findViewById<View>(R.id.btnBack).performClick()
        checkout.findViewById<View>(R.id.btnGoCheckout).performClick()
        assertEquals(page(checkout, "2002/episodes/e2002-1-1"), pageOf(checkout))
    }

    /** J28, unpaid (the billing stand-in's answer): the failure path shows, and the title stays locked. */
    @Test
    fun unpaidCheckoutShowsFailureAndLeavesTitleLocked() {
        val token = signInNewUser()
        val main = home()
        val checkout = checkoutFromDetailSheet(main)
        checkout.findViewById<View>(R.id.btnGoCheckout).performClick()
        val web = checkout.findViewById<WebView>(R.id.wvCheckout)
        val page = pageOf(checkout)
        assertEquals(page(checkout, "1003/movies/m1003"), page)
        assertTrue(CookieManager.getInstance().getCookie(page).contains("accessToken=$token"))
        assertTrue(TestHost.submitForm(web).endsWith("/failure"))
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.boxCheckoutButtonsFailure).visibility)
        assertEquals(View.GONE, checkout.findViewById<View>(R.id.boxCheckoutButtonsSuccess).visibility)
        assertEquals("[]", get("user/titles/entitlements", token)["entitlements"])
        checkout.findViewById<View>(R.id.btnCheckoutRetry).performClick()
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.lyCheckout).visibility)
        checkout.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(checkout.isFinishing)
        openRental(main)
        text(main, "Arrendar $2.990", R.id.btnPlayMovieDetail)
    }

    /** J28 paid, then "Ver", and J29: My List opens on the tickets, starts the player, and the first play activates the rental. */
    @Test
    fun paidCheckoutWatchPlaysFromMyListAfterActivation() {
        val token = signInNewUser()
        val checkout = paidCheckout()
        checkout.findViewById<View>(R.id.btnCheckoutWatch).performClick()
        val next = TestHost.nextStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(checkout.isFinishing)
        val main = TestHost.start<MainActivity>(next).get()
        myTickets(main)
        val play = TestHost.nextStarted()
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("m1003", play.getStringExtra("videoId"))
        val player = TestHost.start<PlayerActivity>(play).get()
        var dialog: Dialog? = null
        TestHost.until("the rental's activation dialog") { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true }
        dialog!!.findViewById<View>(R.id.positive).performClick()
        TestHost.until("the player to load the title") { player.findViewById<PlayerView>(R.id.bitmovinPlayerView).player?.source != null }
        assertTrue(get("user/titles/entitlements", token)["entitlements"]!!.contains("\"status\":\"WATCHING\""))
    }

    /** J28 paid, then "Mis tickets": My List opens on the tickets tab, which lists the title. */
    @Test
    fun paidCheckoutTicketsOpensMyTickets() {
        signInNewUser()
        val checkout = paidCheckout()
        checkout.findViewById<View>(R.id.btnCheckoutTicket).performClick()
        myTickets(TestHost.start<MainActivity>(TestHost.nextStarted()).get())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    // ------------------------------------------------------------------ helpers

    /** A new user, signed in as the app keeps one: a fresh account of the stand-in, its tokens stored in Realm. */
    private fun signInNewUser(): String {
        val session = post("auth/social/google", "{\"id_token\":\"rentals-${System.nanoTime()}\"}")
        Accounts.wipeStore()
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(User("rentals", firstName = "Nueva", token = session["access_token"], refreshToken = session["refresh_token"]))
        realm.commitTransaction()
        return session["access_token"]!!
    }

    /** J26's way in: home, the rental's card, its price on the detail sheet; the checkout it starts. */
    private fun checkoutFromDetailSheet(main: MainActivity = home()): CheckoutActivity {
        openRental(main)
        text(main, "Arrendar $2.990", R.id.btnPlayMovieDetail).performClick()
        return TestHost.start<CheckoutActivity>(TestHost.nextStarted()).get()
    }

    /** Opens the rental's detail sheet from its home card, and waits for the sheet to load the title (its trailer). */
    private fun openRental(main: FragmentActivity) {
        click(main, "El último glaciar")
        TestHost.until("the rental's sheet") { roots(main).drop(1).any { it.findViewById<View>(R.id.btnTrailer)?.isShown == true } }
    }

    /** With the billing stand-in set to paid: the rental's checkout, paid, on its success page. */
    private fun paidCheckout(): CheckoutActivity {
        ApiServer.setPaid(true)
        val checkout = checkoutFromDetailSheet()
        checkout.findViewById<View>(R.id.btnGoCheckout).performClick()
        assertTrue(TestHost.submitForm(checkout.findViewById(R.id.wvCheckout)).endsWith("/success"))
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.boxCheckoutButtonsSuccess).visibility)
        return checkout
    }

    /** Waits for My List to show the rental on its tickets tab. */
    private fun myTickets(main: FragmentActivity) {
        TestHost.until("the rental in My Tickets") {
            main.findViewById<View>(R.id.gridViewTicketsFragment)?.let { grid ->
                grid.isShown && find(grid) { it is TextView && it.text.toString() == "El último glaciar" } != null
            } == true
        }
    }

    /** The address the checkout's web view loaded, and the billing page of an offer under the checkout_url setting. */
    private fun pageOf(checkout: Activity): String = shadowOf(checkout.findViewById<WebView>(R.id.wvCheckout)).lastLoadedUrl

    private fun page(checkout: Activity, offer: String) =
        checkout.getString(R.string.checkout_url) + "payments/titles/$offer/checkout?rqp_platform=mobile"

    private fun home(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        text(main, "Para arrendar")
        return main
    }

    /** The visible view showing [text] (with [id] when given) on the activity or its sheets, waiting for it. */
    private fun text(activity: FragmentActivity, text: String, id: Int = View.NO_ID): View {
        var view: View? = null
        TestHost.until("'$text'") {
            view = roots(activity).reversed().firstNotNullOfOrNull { r ->
                find(r) { it is TextView && it.isShown && it.text.toString() == text && (id == View.NO_ID || it.id == id) }
            }
            view != null
        }
        return view!!
    }

    /** Taps [text] as a user does: its card, the nearest clickable view around it. */
    private fun click(activity: FragmentActivity, text: String) {
        var v = text(activity, text)
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    private fun roots(activity: FragmentActivity): List<View> = listOf(activity.window.decorView) +
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }

    private fun find(v: View, cond: (View) -> Boolean): View? {
        if (cond(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cond)?.let { return it }
        return null
    }

    private fun post(path: String, json: String) = call(path, null) {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(json.toByteArray()) }
    }

    private fun get(path: String, token: String) = call(path, token) {}

    /** The stand-in's answer to [path], each top-level field as its JSON text (strings unquoted). */
    private fun call(path: String, token: String?, setUp: HttpURLConnection.() -> Unit): Map<String, String> {
        val c = URL("http://localhost:8089/$path").openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.setUp()
        val o = JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
        return o.keySet().associateWith { o[it].let { e -> if (e.isJsonPrimitive) e.asString else e.toString() } }
    }
}
