package com.pellefen.pellefen.automation

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.pellefen.pellefen.FreshProcess
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.ui.loginMail.LoginMailActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.automation.AutomationServer
import st.suite.android.comm.ConfigLoader
import st.suite.android.comm.Main
import st.suite.android.comm.inputmethod.AdbIME
import st.suite.android.comm.web_socket.WebSocketClient
import st.suite.android.comm.web_socket.WebSocketClient.ConnectionStatus
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication
import st.suite.android.suitestinstrumentalservice.gestures.Gestures
import st.suite.android.suitestinstrumentalservice.receiver.ConfigReceiver
import st.suite.android.suitestinstrumentalservice.receiver.RequestLogReceiver
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import st.suite.android.suitestinstrumentalservice.R as StR

/** The automation library as App starts it, connected to the automation server stand-in on localhost. */
@RunWith(RobolectricTestRunner::class)
class AutomationTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: AutomationServer? = null
    private val register =
        """["register",{"appId":"app-1","remoteId":"remote-1","platform":"android","version":"1.0.0"}]"""

    @After
    fun closeConnection() {
        // Closed by the app (code 1000, no reconnect) before the stand-in goes, so no reconnect outlives the test;
        // after what it was handling (e.g. the connected status, whose reply would go to a closed socket).
        try {
            shadowOf(Looper.getMainLooper()).idle()
            if (WebSocketClient.getConnectionStatus() == ConnectionStatus.SERVICE_CONNECTED) {
                main().destroy()
                TestHost.until("the socket to close") {
                    WebSocketClient.getConnectionStatus() == ConnectionStatus.SERVICE_OFFLINE
                }
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            server?.stop()
        }
    }

    /** J1: App starts the library: idle without a config, its overlay on each activity, and only once. */
    @Test
    fun appStartsTheLibraryOnce() {
        val library = SuitestInstrumentalApplication.getInstance()
        assertNotNull(library)
        configLoaded()
        assertNull(library.socketUrl)
        assertEquals("Offline", status(login())?.text.toString())
        assertThrows(RuntimeException::class.java) { SuitestInstrumentalApplication.init(app) }
    }

    /** J2: webViewInit loads the config but opens no socket, and shows no overlay. */
    @Test
    fun webViewInitOpensNoSocket() {
        newProcess()
        SuitestInstrumentalApplication.webViewInit(app)
        standIn()
        sendConfig()
        TestHost.until("the config") { ConfigLoader.getCurrentlyLoadedConfig() != null }
        assertNull(status(login()))
        assertNull(server!!.nextMessage(1000))
    }

    /** J3: a process other than the main one is instrumented only when its name is set. */
    @Test
    fun setProcessNameInstrumentsThatProcess() {
        newProcess()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(
            listOf(ActivityManager.RunningAppProcessInfo("${app.packageName}:player", android.os.Process.myPid(), null)))
        SuitestInstrumentalApplication.init(app)
        assertNull(SuitestInstrumentalApplication.getInstance())
        SuitestInstrumentalApplication.setProcessName("player")
        SuitestInstrumentalApplication.init(app)
        assertNotNull(SuitestInstrumentalApplication.getInstance())
    }

    /**
     * J4: debug shows the overlay without native instrumentation, and a tap shows its marker and lands 1 s later
     * (the field takes focus).
     */
    @Test
    fun debugShowsOverlayAndTapMarker() {
        newProcess()
        SuitestInstrumentalApplication.debug()
        SuitestInstrumentalApplication.webViewInit(app)
        val activity = login()
        val overlay = overlay(activity)!!
        val field = activity.findViewById<View>(R.id.etPasswordLoginMail)
        val at = IntArray(2).also { field.getLocationInWindow(it) }
            .let { intArrayOf(it[0] + field.width / 2, it[1] + field.height / 2) }
        Gestures { }.tap(activity, at[0], at[1])
        val markers = overlay.findViewById<ViewGroup>(StR.id.highlighters)
        assertEquals("last taped on ${at[0]};${at[1]}",
            markers.getChildAt(markers.childCount - 1).findViewById<TextView>(StR.id.coordinates).text.toString())
        assertTrue(!field.isFocused)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertTrue(field.isFocused)
    }

    /** J8: a config cached by an earlier run (cacheDir/config_from_intent) is loaded at start and connects. */
    @Test
    fun cachedConfigIsLoadedAtStart() {
        newProcess()
        standIn()
        File(app.cacheDir, "config_from_intent").writeText("""{"backendSocket":"ws://localhost:$WS",
            "backendHttpAlive":"http://localhost:$HTTP/alive","remoteId":"remote-1","appId":"app-1",
            "packageName":"${app.packageName}"}""")
        SuitestInstrumentalApplication.init(app)
        assertEquals(register, expect("register"))
        assertEquals("ws://localhost:$WS", SuitestInstrumentalApplication.getInstance().socketUrl)
    }

    /**
     * J9: ConfigReceiver stores its extras as the config file and loads them; once one is loaded, a later one is only
     * stored.
     */
    @Test
    fun configReceiverStoresAndLoadsTheConfig() {
        sendConfig()
        TestHost.until("the config") { ConfigLoader.getCurrentlyLoadedConfig() != null }
        assertEquals("app-1", ConfigLoader.getCurrentlyLoadedConfig().appId)
        val file = File(app.cacheDir, "config_from_intent")
        assertTrue(file.readText().contains("\"backendSocket\":\"ws://localhost:$WS\""))
        sendConfig(appId = "app-2")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(file.readText().contains("\"appId\":\"app-2\""))
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("app-1", ConfigLoader.getCurrentlyLoadedConfig().appId)
    }

    /** J10: with a config the library connects and registers with its appId and remoteId. */
    @Test
    fun connectsAndRegisters() {
        connect()
        assertEquals(ConnectionStatus.SERVICE_CONNECTED, WebSocketClient.getConnectionStatus())
    }

    /** J11: ["ping",v] is answered with ["pong",v] by the socket itself. */
    @Test
    fun answersPingWithPong() {
        connect()
        server!!.send("""["ping","7"]""")
        assertEquals("""["pong","7"]""", expect("pong"))
    }

    /** J12: when the server goes away the library polls its alive address and reconnects once it is back. */
    @Test
    fun reconnectsAfterTheServerRestarts() {
        connect()
        server!!.stop()
        TestHost.until("connecting") { WebSocketClient.getConnectionStatus() == ConnectionStatus.SERVICE_CONNECTING }
        standIn()
        assertEquals(register, expect("register"))
    }

    /**
     * J13: in the background requests are refused (appOnBackground) and the socket closes after 10 s; a return
     * before that keeps it, a return after it connects anew. The link stays alive on its pings meanwhile.
     */
    @Test
    fun backgroundClosesTheSocketAfterTenSeconds() {
        val activity = Robolectric.buildActivity(LoginMailActivity::class.java).setup()
        connect()
        activity.pause().stop()
        server!!.send("""["adminCommand",{"uid":0,"type":"ping"}]""")
        server!!.send("""["adminCommand",{"uid":5,"type":"ping"}]""")
        assertEquals("""["adminCommand",{"uid":5,"result":"fail","errorType":"appOnBackground"}]""",
            expect("adminCommand"))
        activity.restart().resume()
        server!!.send("""["adminCommand",{"uid":6,"type":"ping"}]""")
        expect("passToAdmin", "\"uid\":6")
        activity.pause().stop()
        val end = System.currentTimeMillis() + 13000
        while (WebSocketClient.getConnectionStatus() == ConnectionStatus.SERVICE_CONNECTED &&
            System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(ConnectionStatus.SERVICE_OFFLINE, WebSocketClient.getConnectionStatus())
        assertEquals(null, generateSequence { server!!.nextMessage(0) }.firstOrNull { it.startsWith("[\"register") })
        activity.restart().resume()
        assertEquals(register, expect("register"))
    }

    /** J14: the overlay shows the connection status. */
    @Test
    fun overlayShowsTheConnectionStatus() {
        val status = status(login())!!
        assertEquals("Offline", status.text.toString())
        connect()
        TestHost.until("the status connected") { status.text.toString() == "Connected" }
    }

    /**
     * J35: an uncaught exception from the library is stored, passed on, and reported (the file read) at the next
     * start; others are only passed on.
     */
    @Test
    fun libraryCrashIsStoredAndPassedOn() {
        newProcess()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        var passedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        try {
            SuitestInstrumentalApplication.init(app)
            val handler = Thread.getDefaultUncaughtExceptionHandler()!!
            val stored = File(app.cacheDir, "suitest_stored_exception")
            val appCrash = IllegalStateException("app")
            handler.uncaughtException(Thread.currentThread(), appCrash)
            assertSame(appCrash, passedOn)
            assertTrue(!stored.exists())
            val crash = assertThrows(RuntimeException::class.java) { SuitestInstrumentalApplication.crashMe() }
            handler.uncaughtException(Thread.currentThread(), crash)
            assertSame(crash, passedOn)
            assertTrue(stored.readText().contains("SuitestInstrumentationApplication crash test."))
            newProcess()
            SuitestInstrumentalApplication.init(app)
            assertTrue(!stored.exists())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    /** J36: RequestLogReceiver posts the logs report, with the ticket and message, to the given address. */
    @Test
    fun requestLogReceiverPostsTheLogs() {
        var body: String? = null
        val logs = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { body = it.requestBody.reader().readText(); it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        try {
            app.sendBroadcast(Intent("st.suite.android.REQUEST_LOG")
                .setClassName(app, RequestLogReceiver::class.java.name)
                .putExtra("url", "http://localhost:${logs.address.port}/logs")
                .putExtra("supportTicketId", "T-1").putExtra("message", "hola"))
            TestHost.until("the logs") { body != null }
            assertTrue(body!!.contains("\"supportTicketId\":\"T-1\""))
            assertTrue(body!!.contains("\"message\":\"hola\""))
        } finally {
            logs.stop(0)
        }
    }

    /** J37: the input method commits the URL-decoded text of a SUITEST_ADB_INPUT_TEXT broadcast to the focused field. */
    @Test
    fun inputMethodCommitsTheBroadcastText() {
        val field = login().findViewById<TextView>(R.id.etMailLogin)
        val ime = Robolectric.setupService(AdbIME::class.java)
        // What the system does when the field takes focus: hands its input connection to the input method.
        android.inputmethodservice.InputMethodService::class.java.getDeclaredField("mStartedInputConnection")
            .apply { isAccessible = true }.set(ime, field.onCreateInputConnection(EditorInfo()))
        app.sendBroadcast(Intent("SUITEST_ADB_INPUT_TEXT").putExtra("msg", "ana%40example.com"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ana@example.com", field.text.toString())
    }

    private fun standIn() = AutomationServer.start(WS, HTTP).also { server = it }

    /** The config as `adb shell am broadcast` gives it to ConfigReceiver, pointing at the stand-in. */
    private fun sendConfig(appId: String = "app-1") = app.sendBroadcast(
        Intent("st.suite.android.CONFIG").setClassName(app, ConfigReceiver::class.java.name)
            .putExtra("backendSocket", "ws://localhost:$WS")
            .putExtra("backendHttpAlive", "http://localhost:$HTTP/alive")
            .putExtra("remoteId", "remote-1").putExtra("appId", appId).putExtra("packageName", app.packageName))

    private fun connect() {
        standIn()
        sendConfig()
        assertEquals(register, expect("register"))
    }

    /** The next message from the app of [type] that holds [part], skipping others (the console stream). */
    private fun expect(type: String, part: String = ""): String {
        var message: String? = null
        TestHost.until(type) {
            message = server!!.nextMessage(10)
            message?.run { startsWith("[\"$type\"") && contains(part) } == true
        }
        return message!!
    }

    private fun main() = SuitestInstrumentalApplication::class.java.getDeclaredField("socket")
        .apply { isAccessible = true }.get(SuitestInstrumentalApplication.getInstance()) as Main

    /** Waits for the running library's config load (at start: none found). */
    private fun configLoaded() {
        var done = false
        main().getConfig { done = true }
        TestHost.until("the config load") { done }
    }

    /** Lets the running library go as a process end would, so that the test starts it anew. */
    private fun newProcess() {
        configLoaded()
        app.unregisterActivityLifecycleCallbacks(SuitestInstrumentalApplication.getInstance().activityHandler)
        FreshProcess.reset()
    }

    private fun login() = Robolectric.buildActivity(LoginMailActivity::class.java).setup().get()

    /** The library's overlay window on [activity], if any. */
    private fun overlay(activity: android.app.Activity): View? = WindowManagerGlobal.getInstance().let { g ->
        g.viewRootNames.map { g.getRootView(it) }.firstOrNull {
            it.findViewById<View>(StR.id.status_text) != null &&
                (it.layoutParams as? WindowManager.LayoutParams)?.token == activity.window.attributes.token
        }
    }

    private fun status(activity: android.app.Activity) = overlay(activity)?.findViewById<TextView>(StR.id.status_text)

    private companion object {
        // Free ports of this machine, so that other runs of the suite here take none of them.
        val ports = List(2) { java.net.ServerSocket(0) }.map { it.use { socket -> socket.localPort } }
        val WS = ports[0]
        val HTTP = ports[1]
    }
}
