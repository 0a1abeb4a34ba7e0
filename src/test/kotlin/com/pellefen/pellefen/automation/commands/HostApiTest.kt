package com.pellefen.pellefen.automation.commands

import android.content.Intent
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.bitmovin.player.PlayerView
import com.google.gson.JsonParser
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.automation.commands.Automation.ask
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.payment.CheckoutActivity
import com.pellefen.pellefen.ui.player.PlayerActivity
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication
import st.suite.android.suitestinstrumentalservice.view.SuitestVideoController
import st.suite.android.suitestinstrumentalservice.view.web.SuitestWebViewInstrumentation
import st.suite.android.suitestinstrumentalservice.view_util.Util.VideoInfo.State
import java.lang.ref.Reference
import java.net.HttpURLConnection
import java.net.URL

/** What a host app calls on the library: its video views' controllers and the instrumentation of its web views. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HostApiTest {
    @After
    fun close() = Automation.close()

    /**
     * J5: the player's view, registered with a controller that reads the player, is a video element: its length,
     * position, state and address come from the controller; removed, it is one no more.
     */
    @Test
    fun registeredVideoViewReportsThePlayer() {
        TestHost.api()
        val media = URL("http://localhost:8089/catalogue/v2/titles/1001").readText()
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("videoId", "v1001").putExtra("videoType", "TRAILER").putExtra("videoMedia", media).putExtra("custom_6", "Estrenos")
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        val view = activity.findViewById<PlayerView>(R.id.bitmovinPlayerView)
        TestHost.until("the trailer to play") { view.player?.isPlaying == true && view.player!!.currentTime > 1 }
        Automation.connect()
        // The library holds a controller weakly, as a host holds its own, so this one is kept reachable to the last ask.
        val controller = object : SuitestVideoController {
            override fun getDuration() = (view.player!!.duration * 1000).toLong()
            override fun getCurrentPosition() = (view.player!!.currentTime * 1000).toLong()
            override fun getState() = if (view.player!!.isPlaying) State.PLAYING else State.PAUSED
            override fun getUrl() = view.player!!.source!!.config.url
        }
        SuitestInstrumentalApplication.addVideoControllerAndView(controller, view)
        view.player!!.pause()
        val props = ask("""["dataGrabber",{"uid":1,"type":"elementProps","selector":{"video":true}}]""")
        assertTrue(props, props.contains(""""id":"bitmovinPlayerView""""))
        assertTrue(props, props.contains(""""videoLength":${(view.player!!.duration * 1000).toLong()},"videoPos":${(view.player!!.currentTime * 1000).toLong()},""" +
            """"videoState":"paused","videoUrl":"${view.player!!.source!!.config.url}""""))
        assertTrue(ask("""["adminCommand",{"uid":2,"type":"info","kind":"video"}]""").contains(""""name":"bitmovinPlayerView""""))
        SuitestInstrumentalApplication.removeVideoController(view)
        assertEquals("""["dataGrabber",{"elementExists":false,"uid":3}]""",
            ask("""["dataGrabber",{"uid":3,"type":"elementExists","selector":{"video":true}}]"""))
        Reference.reachabilityFence(controller)
    }

    /**
     * J6: the checkout's web view, instrumented, gives its page the library's config, and a touch the page sends on
     * it lands in the web view, its offset added; the reply goes back to the page.
     */
    @Test
    fun instrumentedWebViewTakesPageTouches() {
        val checkout = checkout()
        val web = checkout.findViewById<WebView>(R.id.wvCheckout)
        SuitestWebViewInstrumentation.instrument(web)
        val page = shadowOf(web).getJavascriptInterface("suitest")
        fun call(name: String, vararg args: String) =
            page.javaClass.getMethod(name, *args.map { String::class.java }.toTypedArray()).apply { isAccessible = true }.invoke(page, *args)
        assertEquals("""{"backendSocket":"ws://localhost:8092","remoteId":"remote-1","appId":"app-1",""" +
            """"packageName":"com.pellefen.pellefen","version":"1.0.0"}""", call("loadConfig"))
        // Robolectric's web view has no size (it draws no page), so the touch is taken where it lands: on the web
        // view's box, which holds nothing else at that point.
        val box = web.parent as View
        val events = ArrayList<MotionEvent>()
        box.setOnTouchListener { _, e -> events.add(MotionEvent.obtain(e)); true }
        val touch = """["dataGrabber",{"uid":3,"type":"touch","touchType":"tap","action":"single","coordinates":{"x":20,"y":30}}]"""
        call("onSocketMessageFromHTML", Base64.encodeToString(touch.toByteArray(), Base64.DEFAULT))
        TestHost.until("the reply on the page") { shadowOf(web).lastLoadedUrl.startsWith("javascript:") }
        val reply = Regex("""^javascript:window\.suitest\.onSocketMessageFromNative\('(.*)'\)$""", RegexOption.DOT_MATCHES_ALL)
            .find(shadowOf(web).lastLoadedUrl)!!.groupValues[1]
        assertEquals("""["dataGrabber",{"uid":3}]""", String(Base64.decode(reply, Base64.DEFAULT)))
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), events.map { it.action })
        val webAt = IntArray(2).also { web.getLocationOnScreen(it) }
        val boxAt = IntArray(2).also { box.getLocationOnScreen(it) }
        assertEquals((SuitestInstrumentalApplication.dp2px(20f) + webAt[0] - boxAt[0]).toFloat() to
            (SuitestInstrumentalApplication.dp2px(30f) + webAt[1] - boxAt[1]).toFloat(), events[0].x to events[0].y)
    }

    /** A new signed-in user on the rental's checkout (home, its card, its price), the pay page in the web view. */
    private fun checkout(): CheckoutActivity {
        TestHost.api()
        val c = URL("http://localhost:8089/auth/social/google").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"id_token":"automation-${System.nanoTime()}"}""".toByteArray()) }
        val session = JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
        Realm.getDefaultInstance().run {
            beginTransaction()
            delete(User::class.java)
            insertOrUpdate(User("automation", firstName = "Nueva", token = session["access_token"].asString,
                refreshToken = session["refresh_token"].asString))
            commitTransaction()
        }
        val main = Automation.home()
        var card: View = find(main.window.decorView) { it is TextView && it.isShown && it.text.toString() == "El último glaciar" }!!
        while (!card.isClickable) card = card.parent as View
        card.performClick()
        var price: View? = null
        TestHost.until("the rental's sheet") {
            price = Automation.roots().firstNotNullOfOrNull { r ->
                find(r) { it.id == R.id.btnPlayMovieDetail && it.isShown && (it as TextView).text == "Arrendar $2.990" }
            }
            price != null
        }
        price!!.performClick()
        val checkout = TestHost.start<CheckoutActivity>(TestHost.nextStarted()).get()
        checkout.findViewById<View>(R.id.btnGoCheckout).performClick()
        TestHost.until("the pay page") { checkout.findViewById<View>(R.id.wvCheckout).isShown }
        return checkout
    }

    private fun find(v: View, cond: (View) -> Boolean): View? {
        if (cond(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cond)?.let { return it }
        return null
    }
}
