package com.pellefen.pellefen.automation.commands

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.splash.SplashActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.automation.AutomationServer
import st.suite.android.comm.ConfigLoader
import st.suite.android.comm.Main
import st.suite.android.comm.web_socket.WebSocketClient
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication
import java.io.File
import java.time.Duration
import st.suite.android.suitestinstrumentalservice.R as StR

/**
 * The automation server stand-in (web socket 8092, alive address 8093) that the library of each test's App
 * connects to, as its config names it; messages go both ways over the socket, as a test run sends them.
 */
internal object Automation {
    private var server: AutomationServer? = null
    private var fence = 100000

    /** Splash, then home with its featured title, as the app starts; the library connected. */
    fun home(): MainActivity {
        TestHost.api()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = TestHost.start<MainActivity>(TestHost.nextStarted()).get()
        TestHost.until("the featured title") { main.findViewById<TextView>(R.id.tvFeaturedDiscoveryTitle)?.text?.isNotEmpty() == true }
        connect()
        return main
    }

    /**
     * Starts the stand-in, gives the library of the App Robolectric created its config (as ConfigReceiver does) and
     * waits until it has registered and handled its connect.
     */
    fun connect() {
        server = AutomationServer.start(8092, 8093)
        File(RuntimeEnvironment.getApplication().cacheDir, "config_from_intent").writeText(
            """{"backendSocket":"ws://localhost:8092","backendHttpAlive":"http://localhost:8093/alive",""" +
                """"remoteId":"remote-1","appId":"app-1","packageName":"com.pellefen.pellefen"}""")
        SuitestInstrumentalApplication.getInstance().reloadConfig(ConfigLoader.ConfigReloadType.INTENT)
        await("register") { it.startsWith("[\"register\"") }
        exchange()
    }

    /** The app closes the socket (code 1000, no reconnect) before the stand-in goes, so nothing outlives the test. */
    fun close() {
        try {
            shadowOf(Looper.getMainLooper()).idle()
            if (WebSocketClient.getConnectionStatus() == WebSocketClient.ConnectionStatus.SERVICE_CONNECTED) {
                (SuitestInstrumentalApplication::class.java.getDeclaredField("socket")
                    .apply { isAccessible = true }.get(SuitestInstrumentalApplication.getInstance()) as Main).destroy()
                TestHost.until("the socket to close") {
                    WebSocketClient.getConnectionStatus() == WebSocketClient.ConnectionStatus.SERVICE_OFFLINE
                }
            }
        } finally {
            server?.stop()
            server = null
        }
    }

    fun connected() = server != null

    /** The stand-in goes away; the library sees its socket closed. */
    fun away() {
        server!!.stop()
        TestHost.until("the socket to close") {
            WebSocketClient.getConnectionStatus() != WebSocketClient.ConnectionStatus.SERVICE_CONNECTED
        }
    }

    /** The stand-in comes back; the library connects and registers again by itself. */
    fun back() {
        server = AutomationServer.start(8092, 8093)
        await("register") { it.startsWith("[\"register\"") }
    }

    fun send(message: String) = server!!.send(message)

    /**
     * Sends [messages], then an admin ping, and returns what came back before its pong: the replies the library
     * sends at once (none for the overlay's messages), the device log's lines left out.
     */
    fun exchange(vararg messages: String): List<String> {
        messages.forEach { send(it) }
        val uid = ++fence
        send("""["adminCommand",{"uid":$uid,"type":"ping"}]""")
        val got = ArrayList<String>()
        while (true) {
            val m = await("pong $uid") { true }
            if (m.contains("\"type\":\"pong\"") && m.contains("\"uid\":$uid,")) return got
            if (!console(m)) got.add(m)
        }
    }

    /** The one reply to [message]. */
    fun ask(message: String): String = exchange(message).single()

    /** Idles the main looper until a message that [match]es arrives, or fails after 15 s. */
    fun await(what: String, match: (String) -> Boolean): String {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val m = server!!.nextMessage(10) ?: continue
            if (match(m)) return m
        }
        fail("timed out waiting for $what")
        error("unreachable")
    }

    /** The reply with [uid], when it comes after a gesture or a periodic run. */
    fun reply(uid: Int): String = await("the reply to $uid") { it.contains("\"uid\":$uid,") || it.contains("\"uid\":$uid}") }

    /** A line of the device log, which the library streams from its connection on (its log command, turned on). */
    fun console(message: String) = message.contains("\"type\":\"console\"")

    /** What arrives within [ms] while the main looper runs. */
    fun collect(ms: Long): List<String> {
        val got = ArrayList<String>()
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            server!!.nextMessage(10)?.let { got.add(it) }
        }
        return got
    }

    /**
     * Runs the main looper task by task until [done] holds, or fails after 15 s: the overlay's log lines and summary
     * fade out by animations, which Robolectric runs through at once when it idles.
     */
    fun seen(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            if (done()) return
            val looper = shadowOf(Looper.getMainLooper())
            if (looper.nextScheduledTaskTime.isZero) Thread.sleep(5) else looper.runOneTask()
        }
        fail("timed out waiting for $what")
    }

    /** The window roots, bottom to top. */
    fun roots(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }

    /** The library's overlay window on [activity] (or on its dialog), if attached. */
    fun overlay(activity: Activity): View? = roots().firstOrNull {
        it.findViewById<View>(StR.id.status_text) != null &&
            (it.layoutParams as? WindowManager.LayoutParams)?.token == activity.window.attributes.token
    }
}
