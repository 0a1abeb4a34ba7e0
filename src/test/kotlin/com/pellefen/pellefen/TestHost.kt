package com.pellefen.pellefen

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** What the job tests share: the API stand-in on localhost and the main looper driven until a condition holds. */
object TestHost {
    /**
     * Does what the device does before the app runs: creates the manifest's content providers (Facebook's SDK
     * starts from one; Robolectric creates none), and starts the API stand-in once for this sandbox, on the
     * port of the app's settings.
     */
    fun api() {
        providers()
        if (server == null) server = standin.api.ApiServer.start(8089)
    }

    @Suppress("UNCHECKED_CAST")
    fun providers() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    private var server: standin.api.ApiServer? = null

    /** Idles the main looper (network replies arrive on it) until [done] holds, or fails after 5 s. */
    fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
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

    /** Starts the activity that [intent] names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
}
