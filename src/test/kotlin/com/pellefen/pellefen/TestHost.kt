package com.pellefen.pellefen

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** What the job tests share: the API stand-in on localhost and the main looper driven until a condition holds. */
object TestHost {
    /**
     * Does what the device does before the app runs: creates the manifest's content providers (Facebook's SDK
     * starts from one; Robolectric creates none), gives the app a fresh snackbar queue, and starts the API
     * stand-in once for this sandbox, on the port of the app's settings.
     */
    fun api() {
        providers()
        snackbars()
        if (server == null) server = standin.api.ApiServer.start(8089)
    }

    /**
     * Material's SnackbarManager is one per process and its timeouts run on the main looper, which Robolectric
     * empties between tests: a snackbar an earlier test left showing would hold back every later one.
     */
    private fun snackbars() {
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    @Suppress("UNCHECKED_CAST")
    fun providers() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    private var server: standin.api.ApiServer? = null

    /** Runs [block] with the API stand-in stopped, as a device with no connection, then starts a fresh one. */
    fun offline(block: () -> Unit) {
        server!!.stop()
        try { block() } finally { server = standin.api.ApiServer.start(8089) }
    }

    /** Idles the main looper (network replies arrive on it) until [done] holds, or fails after 15 s. */
    fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** The next activity the app started, as an intent, waiting for it to be started. */
    fun nextStarted(): Intent {
        var next: Intent? = null
        until("an activity to start") {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null
        }
        return next!!
    }

    /**
     * What a WebView does when its page's form is sent (Robolectric's loads nothing): fetches the page [view] loaded
     * with the cookies CookieManager holds for it, posts the page's form with them, and reports the page loaded and
     * the address the reply leads to (its redirect) to the view's WebViewClient as finished pages. Returns that address.
     */
    fun submitForm(view: WebView): String {
        val page = URL(shadowOf(view).lastLoadedUrl)
        val cookie = CookieManager.getInstance().getCookie(page.toString())
        fun open(url: URL) = (url.openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            cookie?.let { setRequestProperty("Cookie", it) }
        }
        val html = open(page).inputStream.reader().readText()
        val form = open(URL(page, Regex("<form[^>]*action=\"([^\"]*)\"").find(html)!!.groupValues[1]))
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.close()
        val next = URL(page, form.getHeaderField("Location")).toString()
        shadowOf(view).webViewClient.onPageFinished(view, page.toString())
        shadowOf(view).webViewClient.onPageFinished(view, next)
        return next
    }

    /**
     * What a WebView does with the page it was told to load (Robolectric's loads nothing): fetches it from the
     * stand-ins on this machine; each redirect goes to the view's WebViewClient, which may take it, and is followed
     * otherwise. Returns the address where loading stopped.
     */
    fun load(view: WebView): String {
        var url = shadowOf(view).lastLoadedUrl
        while (URL(url).host == "localhost") {
            val page = URL(url).openConnection() as HttpURLConnection
            page.instanceFollowRedirects = false
            val next = page.getHeaderField("Location")?.let { URL(URL(url), it).toString() } ?: break
            page.disconnect()
            @Suppress("DEPRECATION")
            if (shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, next)) return next
            url = next
        }
        return url
    }

    /** Starts the activity that [intent] names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
}
