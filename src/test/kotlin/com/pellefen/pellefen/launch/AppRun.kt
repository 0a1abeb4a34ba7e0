package com.pellefen.pellefen.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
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
 * argument: click:<text or id>, type:<id>=<text>, wait:<text> (up to app.waitMs, 5000 ms), back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shot = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        com.pellefen.pellefen.TestHost.providers()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show()
        for (action in System.getProperty("app.actions", "").split('\u0000').filter { it.isNotEmpty() }) {
            println("== action: $action")
            val (verb, arg) = action.substringBefore(':') to action.substringAfter(':', "")
            when (verb) {
                "click" -> find(arg)?.performClick() ?: error("no view '$arg'")
                "type" -> when (val field = find(arg.substringBefore('='))) {
                    is EditText -> field.setText(arg.substringAfter('='))
                    is SearchView -> { field.isIconified = false; field.setQuery(arg.substringAfter('='), false) }
                    else -> error("no field '${arg.substringBefore('=')}'")
                }
                "wait" -> waitFor(arg)
                "back" -> top().onBackPressed()
                else -> error("unknown action '$action'")
            }
            show()
        }
    }

    private fun top() = stack.last().get()

    private fun start(intent: Intent) {
        val cls = intent.component?.className ?: RuntimeEnvironment.getApplication().packageManager
            .resolveActivity(intent, 0)!!.activityInfo.name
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
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.last().restart().resume(); changed = true
            }
            if (!changed && it > 3) return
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
                    "${text?.let { " \"${it.replace("\n", " ")}\"" } ?: ""} @${at[0]},${at[1]} ${v.width}x${v.height}")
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
