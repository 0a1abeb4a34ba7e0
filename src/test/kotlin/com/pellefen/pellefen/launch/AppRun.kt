package com.pellefen.pellefen.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The launcher's run inside Robolectric (Surefire's name patterns skip it). Actions, one an
 * argument: click:<text or id>, type:<id>=<text>, wait:<text> (up to app.waitMs, 5000 ms), back,
 * submit:<web view id> (sends the form of the page it shows), stay:<seconds> (keeps running),
 * link:<url> (opens a link), load:<web view id> (loads the page it was given, redirects included),
 * signin:<account> (the Google or Facebook sign-in screen the app opened answers for that account),
 * touch:<text or id> (a finger put down on the view and lifted, e.g. the player's screen to show its controls).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** A Google or Facebook sign-in screen the app opened (they can't run here), until signin: answers it. */
    private var signIn: Intent? = null
    private var shot = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        com.pellefen.pellefen.TestHost.providers()
        // -Dapp.automation=<config JSON>: the automation library's config, given as on a device with
        // `adb shell am broadcast`: the ConfigReceiver broadcast, the JSON's fields as its extras.
        System.getProperty("app.automation")?.let { json ->
            val config = org.json.JSONObject(json)
            app.sendBroadcast(Intent("st.suite.android.CONFIG")
                .setClassName(app, "st.suite.android.suitestinstrumentalservice.receiver.ConfigReceiver")
                .apply { config.keys().forEach { putExtra(it, config.getString(it)) } })
        }
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show()
        for (action in System.getProperty("app.actions", "").split('\u0000').filter { it.isNotEmpty() }) {
            println("== action: $action")
            val (verb, arg) = action.substringBefore(':') to action.substringAfter(':', "")
            when (verb) {
                // A text inside a card clicks the card: the view itself or its nearest clickable parent.
                // A disabled view takes no tap.
                "click" -> find(arg)?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }
                    ?.let { if (it.isEnabled) it.performClick() else println("== '$arg' is disabled") } ?: error("no view '$arg'")
                "touch" -> (find(arg) ?: error("no view '$arg'")).let { v ->
                    val now = android.os.SystemClock.uptimeMillis()
                    for (a in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
                        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, a, v.width / 2f, v.height / 2f, 0))
                }
                "type" -> when (val field = find(arg.substringBefore('='))) {
                    // Typing goes to the field a person taps first: the field left loses its focus.
                    is EditText -> { field.requestFocus(); field.setText(arg.substringAfter('=')) }
                    is SearchView -> { field.isIconified = false; field.setQuery(arg.substringAfter('='), false) }
                    else -> error("no field '${arg.substringBefore('=')}'")
                }
                "wait" -> waitFor(arg)
                "stay" -> stay(arg.toLong())
                "load" -> println("== page: " + com.pellefen.pellefen.TestHost.load(find(arg) as? android.webkit.WebView ?: error("no web view '$arg'")))
                "signin" -> {
                    val screen = signIn ?: error("no sign-in screen open")
                    signIn = null
                    // No account: the person backs out of the screen.
                    if (arg.isEmpty()) shadowOf(top()).receiveResult(screen, Activity.RESULT_CANCELED, null)
                    else shadowOf(top()).receiveResult(screen, Activity.RESULT_OK, SignInAnswers.answer(screen, arg))
                }
                // Sends the form of the page a web view shows (Robolectric's loads nothing), as a tap on its button would.
                "submit" -> println("== page: " + com.pellefen.pellefen.TestHost.submitForm(find(arg) as? android.webkit.WebView ?: error("no web view '$arg'")))
                // Back goes to the top window that takes keys: a dialog or sheet over the activity takes it first.
                "back" -> roots().last { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }.let { r ->
                    if (r === top().window.decorView) top().onBackPressed()
                    else for (a in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) r.dispatchKeyEvent(KeyEvent(a, KeyEvent.KEYCODE_BACK))
                }
                // As the system opens a link: the app's activity whose intent filter takes it, if any.
                "link" -> start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)))
                else -> error("unknown action '$action'")
            }
            show()
        }
    }

    private fun top() = stack.last().get()

    private fun start(intent: Intent) {
        val cls = intent.component?.className ?: RuntimeEnvironment.getApplication().packageManager
            .resolveActivity(intent, 0)?.activityInfo?.name
        if (cls == null) {
            // Handled outside the app (a share chooser, a browser): shown, not followed.
            val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent
            println("== started outside the app: ${inner.action} ${inner.data ?: ""} ${inner.getStringExtra(Intent.EXTRA_TEXT) ?: ""}")
            return
        }
        if (cls in SignInAnswers.screens) {
            println("== sign-in screen (stand-in): answer with signin:<account>")
            signIn = intent
            return
        }
        stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, intent).setup()
        if (stack.isNotEmpty()) stack.last().stop()
        stack.add(c)
    }

    /** Runs the main looper, then follows started and finished activities until nothing changes. */
    private fun settle() {
        repeat(50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            var changed = false
            while (true) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                start(next); changed = true
            }
            while (stack.size > 1 && top().isFinishing) {
                val done = stack.removeAt(stack.size - 1).pause().stop().destroy().get()
                // As the system does: what an activity started for a result sets goes back to its starter (or
                // the starter's fragment that asked) before the starter resumes.
                try {
                    shadowOf(stack.last().get()).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
                } catch (e: NullPointerException) {
                    if (e.message?.startsWith("No intent matches") != true) throw e
                }
                stack.last().restart().resume(); changed = true
            }
            if (!changed && it > 3) return
        }
    }

    /** Keeps the app running for [seconds], its main looper in step with the clock (e.g. to answer a server). */
    private fun stay(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun waitFor(text: String) {
        val end = System.currentTimeMillis() + Integer.getInteger("app.waitMs", 5000)
        while (System.currentTimeMillis() < end) {
            settle()
            if (roots().any { r -> views(r).any { (it as? TextView)?.text?.contains(text) == true } }) return
        }
        error("'$text' not shown")
    }

    /** The window roots of the top activity: its own, its dialogs and sheets, and popups. */
    private fun roots(): List<View> {
        val wmg = WindowManagerGlobal.getInstance()
        val token = top().window.attributes.token
        val decor = top().window.decorView
        return wmg.viewRootNames.map { wmg.getRootView(it) }.filter {
            it === decor || (it.layoutParams as? android.view.WindowManager.LayoutParams)?.token.let { t ->
                t != null && (t == token || t == decor.windowToken)
            }
        }
    }

    private fun views(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    private fun idName(v: View) =
        if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null } else null

    private fun find(key: String): View? = roots().reversed().asSequence().flatMap { views(it) }.let { all ->
        all.firstOrNull { idName(it) == key } ?: all.firstOrNull { (it as? TextView)?.text?.toString() == key }
        ?: all.firstOrNull { it.contentDescription?.toString() == key }
    }

    private fun show() {
        settle()
        val act = top()
        println("== screen: ${act.javaClass.name}")
        val dir = File("target/screens").apply { mkdirs() }
        for (root in roots()) {
            for (v in views(root)) {
                val text = (v as? TextView)?.text?.toString()
                if (text.isNullOrBlank() && !v.isClickable) continue
                val at = IntArray(2).also { v.getLocationOnScreen(it) }
                println("${v.javaClass.simpleName}${idName(v)?.let { "#$it" } ?: ""}" +
                    "${text?.let { " \"${it.replace("\n", " ")}\"" } ?: ""} @${at[0]},${at[1]} ${v.width}x${v.height}" +
                    if (v.isClickable && !v.isEnabled) " (disabled)" else "")
            }
            if (root.width > 0 && root.height > 0) {
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                val f = File(dir, "screen-%02d-%s.png".format(++shot, act.javaClass.simpleName))
                f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   png: $f")
            }
        }
    }
}
