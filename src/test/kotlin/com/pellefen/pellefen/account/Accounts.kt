package com.pellefen.pellefen.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.fragment.app.FragmentActivity
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.canShowNewData
import com.pellefen.pellefen.ui.login.LoginBottomSheetFragment
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.sendUserToRegister
import com.pellefen.pellefen.ui.splash.SplashActivity
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** What the account tests share: a guest start, the home screen, taps, the texts on screen and the stand-in's tokens. */
internal object Accounts {
    /** The API stand-in's root (the app's toolbox_url setting). */
    val API get() = RestClient.toolboxUrl.trimEnd('/')

    /** The local store without a user, favourites or ratings, as logging out leaves it. */
    fun wipeStore() {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(User::class.java)
        realm.delete(FavoritesIds::class.java)
        realm.delete(RatingsIds::class.java)
        realm.commitTransaction()
        realm.close()
    }

    /** No one signed in: the local store and the prompts' flags as after a fresh install. */
    fun guest() {
        wipeStore()
        App.isUserLoggedIn()
        App.userAge = 0
        sendUserToRegister = false
        canShowNewData = false
    }

    /** Starts the app as the launcher does (splash, then home) and waits for the featured title. */
    fun home(): ActivityController<MainActivity> {
        TestHost.api()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = TestHost.start<MainActivity>(TestHost.nextStarted())
        TestHost.until("the featured title") {
            main.get().findViewById<TextView>(R.id.tvFeaturedDiscoveryTitle)?.text?.isNotEmpty() == true
        }
        return main
    }

    /**
     * The app's top-level `context` is App.ctx as it was at first use, once per JVM; each test creates its own App,
     * so this points it at the current test's (what a started activity is recorded against).
     */
    fun currentContext() {
        val delegate = Class.forName("com.pellefen.pellefen.ui.AppKtKt").getDeclaredField("context\$delegate")
            .apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(delegate, App.ctx)
    }

    /** The login sheet on [main], if it is open. */
    fun sheet(main: Activity) =
        (main as FragmentActivity).supportFragmentManager.findFragmentByTag("BOTTOM_SHEET_LOGIN") as LoginBottomSheetFragment?

    /** The shown view with [id] in the topmost window that has one (dialogs and sheets over their activity). */
    fun find(id: Int): View? {
        val wmg = WindowManagerGlobal.getInstance()
        return wmg.viewRootNames.reversed().map { wmg.getRootView(it) }.firstNotNullOfOrNull { root ->
            root.findViewById<View>(id)?.takeIf { it.isShown }
        }
    }

    /** A tap as a person makes it: after the app's double-tap guard (1 s) has passed. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger put down on the middle of [view] and lifted: the tap goes to whatever view there takes it. */
    fun touch(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Every text shown in the app's windows (activities, dialogs, sheets, snackbars). */
    fun texts(): List<String> {
        val wmg = WindowManagerGlobal.getInstance()
        return wmg.viewRootNames.map { wmg.getRootView(it) }.flatMap { texts(it) }
    }

    private fun texts(v: View): List<String> = views(v).mapNotNull { (it as? TextView)?.text?.toString() }.toList()

    /** The shown views under [v], [v] first. */
    fun views(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    fun shows(text: String) = texts().any { it.contains(text) }

    /** Hands the result of the activity that [started] opened back to [activity], as the system does when it finishes. */
    fun answer(activity: Activity, started: Intent, code: Int, data: Intent?) {
        shadowOf(activity).receiveResult(started, code, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The stand-in's answer to a JSON POST (status and body). */
    fun post(path: String, body: JsonObject): Pair<Int, JsonObject> {
        val c = URL(API + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return c.responseCode to JsonParser.parseString(text).asJsonObject
    }

    /** The stand-in's session for an e-mail account (grant_type password). */
    fun session(email: String, password: String): JsonObject = post("/auth/token", JsonObject().apply {
        addProperty("grant_type", "password"); addProperty("username", email); addProperty("password", password)
    }).second

    /** The next activity the app started for [cls] (earlier starts of other activities are passed over). */
    fun next(cls: Class<out Activity>): Intent = next(cls.simpleName) { it.component?.className == cls.name }

    /** The next page the app handed to a browser (an ACTION_VIEW of an address). */
    fun nextPage(): Intent = next("a page") { it.action == Intent.ACTION_VIEW }

    fun next(what: String, match: (Intent) -> Boolean): Intent {
        val app = RuntimeEnvironment.getApplication()
        var found: Intent? = null
        TestHost.until("$what to start") {
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match)
            found != null
        }
        return found!!
    }

    /** The profile the stand-in holds for an access token. */
    fun profile(token: String): Pair<Int, JsonObject> {
        val c = URL("$API/user/profile").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return c.responseCode to JsonParser.parseString(text).asJsonObject
    }

    /** Signs in as the login chain does, without its screens: the stand-in's session and profile stored as the User. */
    fun signIn(session: JsonObject): User {
        val token = session["access_token"].asString
        val p = profile(token).second
        fun s(k: String) = p[k]?.takeUnless { it.isJsonNull }?.asString
        val user = User(s("id"), s("first_name"), s("last_name"), s("email"), s("gender"),
            s("birthdate")?.let { java.text.SimpleDateFormat("yyyy-MM-dd").parse(it) }, null, s("created_at"),
            false, token, session["refresh_token"].asString)
        store(user)
        return user
    }

    /** A new account of the stand-in's own (a Google identity seen for the first time): no birthdate, no favourites. */
    fun newAccountSession(): JsonObject =
        post("/auth/social/google", JsonObject().apply { addProperty("id_token", "google-${System.nanoTime()}") }).second

    /** The signed-in User in the local store, or null. */
    fun user(): User? = Realm.getDefaultInstance().where(User::class.java).findFirst()

    fun favourites(): Set<String> =
        Realm.getDefaultInstance().where(FavoritesIds::class.java).findAll().mapNotNull { it.titleId }.toSet()

    /** Stores a signed-in user as the app's login chain leaves it (profile fields and both tokens). */
    fun store(user: User) {
        guest()
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(user)
        realm.commitTransaction()
        App.isUserLoggedIn()
    }
}
