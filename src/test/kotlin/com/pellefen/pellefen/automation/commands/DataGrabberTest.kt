package com.pellefen.pellefen.automation.commands

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.automation.commands.Automation.ask
import com.pellefen.pellefen.automation.commands.Automation.exchange
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.loginMail.LoginMailActivity
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** dataGrabber requests: answered from the views of the screen the app shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DataGrabberTest {
    @After
    fun close() = Automation.close()

    /** J19: elementExists, elementVisible, elementProps and elementHandle of home's views, by an xpath selector. */
    @Test
    fun elementQueriesAnswerFromHomeViews() {
        val main = Automation.home()
        assertEquals("""["dataGrabber",{"elementExists":true,"uid":1}]""", ask(grab(1, "elementExists", id("btnPlayDiscovery"))))
        assertEquals("""["dataGrabber",{"elementExists":false,"uid":2}]""", ask(grab(2, "elementExists", id("btnNotOnHome"))))
        assertEquals("""["dataGrabber",{"elementVisible":true,"uid":3}]""", ask(grab(3, "elementVisible", id("btnPlayDiscovery"))))
        val props = ask(grab(4, "elementProps", id("tvFeaturedDiscoveryTitle")))
        assertTrue(props, props.contains(""""text":"Puerto Escondido"""") && props.contains(""""id":"tvFeaturedDiscoveryTitle""""))
        val handle = Regex(""""handle":"(\w+)"""").find(props)!!.groupValues[1]
        assertEquals("""["dataGrabber",{"elementHandle":"$handle","uid":5}]""",
            ask(grab(5, "elementHandle", id("tvFeaturedDiscoveryTitle"))))
        val handles = ask(grab(6, "elementHandle", """{"xpath":"//BottomNavigationItemView"}""", """"multiple":true"""))
        assertEquals(3, Regex("\"\\w{32}\"").findAll(handles).count())
        main.findViewById<View>(R.id.navigationSearch).performClick()
        assertEquals("""["dataGrabber",{"elementExists":true,"uid":7}]""", ask(grab(7, "elementExists", id("search_src_text"))))
    }

    /** J19: the other selector keys, a chain of selectors each searched in the view the one before found, an index. */
    @Test
    fun selectorKeysNarrowTheSearch() {
        val main = Automation.home()
        val play = main.findViewById<View>(R.id.btnPlayDiscovery)
        val exists = { uid: Int, selector: String -> ask(grab(uid, "elementExists", selector)).contains("true") }
        assertTrue(exists(1, """{"text":"Reproducir"}"""))
        assertTrue(!exists(2, """{"text":"Reproducir ahora"}"""))
        assertTrue(exists(3, """{"attributes":"id=\"btnPlayDiscovery\" isClickable=\"true\""}"""))
        assertTrue(exists(4, """{"position":"${play.left},${play.top}","size":"${play.width},${play.height}"}"""))
        assertTrue(!exists(5, """{"position":"${play.left + 1},${play.top}","size":"${play.width},${play.height}"}"""))
        assertTrue(exists(6, """[{"xpath":"//*[@id='navigation']"},{"text":"Buscar"}]"""))
        assertTrue(!exists(7, """[{"xpath":"//*[@id='navigation']"},{"text":"Reproducir"}]"""))
        val third = ask(grab(8, "elementProps", """{"xpath":"//BottomNavigationItemView","ifMultipleFoundReturn":3}"""))
        assertTrue(third, third.contains(""""id":"navigationFavorites""""))
        assertEquals("""["dataGrabber",{"elementExists":false,"uid":9}]""",
            ask(grab(9, "elementExists", """{"xpath":"//BottomNavigationItemView","ifMultipleFoundReturn":4}""")))
    }

    /** J20: setText fills the login fields as typing would (the button is enabled); focusElement focuses one. */
    @Test
    fun setTextAndFocusOnLoginFields() {
        val login = loginScreen()
        assertEquals("""["dataGrabber",{"elementExists":true,"setText":true,"uid":1}]""",
            ask(grab(1, "setText", id("etMailLogin"), """"value":"ana@example.com"""")))
        ask(grab(2, "setText", id("etPasswordLoginMail"), """"value":"Password1""""))
        assertEquals("ana@example.com", login.findViewById<EditText>(R.id.etMailLogin).text.toString())
        assertEquals("Password1", login.findViewById<EditText>(R.id.etPasswordLoginMail).text.toString())
        assertTrue(login.findViewById<View>(R.id.btnLoginMailEnter).isEnabled)
        assertEquals("""["dataGrabber",{"elementExists":true,"focusElement":true,"uid":3}]""",
            ask(grab(3, "focusElement", id("etPasswordLoginMail"))))
        assertTrue(login.findViewById<View>(R.id.etPasswordLoginMail).isFocused)
        assertEquals("""["dataGrabber",{"uid":4,"errorType":"elementNotSupported"}]""",
            ask(grab(4, "setText", id("btnLoginMailEnter"), """"value":"x"""")))
    }

    /** J21: location is the class of the activity on screen. */
    @Test
    fun locationIsTheActivityShown() {
        Automation.home()
        assertEquals("""["dataGrabber",{"location":"com.pellefen.pellefen.ui.main.MainActivity","uid":1}]""",
            ask("""["dataGrabber",{"uid":1,"type":"location"}]"""))
        loginScreen()
        assertEquals("""["dataGrabber",{"location":"com.pellefen.pellefen.ui.loginMail.LoginMailActivity","uid":2}]""",
            ask("""["dataGrabber",{"uid":2,"type":"location"}]"""))
    }

    /** J22: a repeating request answers again when its result changes, until cancelInterval stops it. */
    @Test
    fun repeatIntervalAnswersChangesUntilCancelled() {
        val main = Automation.home()
        Automation.send(grab(1, "elementExists", id("tvFeaturedDiscoveryTitle"), """"repeatInterval":100"""))
        assertTrue(Automation.reply(1).contains("\"elementExists\":true"))
        assertEquals(emptyList<String>(), Automation.collect(400).filterNot(Automation::console))
        main.findViewById<View>(R.id.btnFeaturedMoreInfo).performClick()
        assertTrue(Automation.reply(1).contains("\"elementExists\":false"))
        assertEquals(emptyList<String>(), exchange("""["dataGrabber",{"uid":2,"type":"cancelInterval","cancelInterval":1}]"""))
        main.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().single().dismiss()
        assertEquals(emptyList<String>(), Automation.collect(500).filterNot(Automation::console))
        // A repeat that cannot be scheduled answers once, then an internal error, and can still be cancelled.
        val replies = exchange(grab(3, "elementExists", id("tvFeaturedDiscoveryTitle"), """"repeatInterval":-1"""))
        assertEquals(2, replies.size)
        assertTrue(replies[0].contains("\"elementExists\":true") && replies[1].contains("\"errorType\":\"internalError\""))
        assertEquals(emptyList<String>(), exchange("""["dataGrabber",{"uid":4,"type":"cancelInterval","cancelInterval":3}]"""))
    }

    /**
     * J23: a tap on a selector runs the view's click handler, here on home (the detail sheet opens) and then in the
     * sheet's dialog window (its close button); a tap on coordinates lands there (the search tab).
     */
    @Test
    fun tapRunsClickHandlers() {
        val main = Automation.home()
        // A repeating tap, cancelled after its reply, leaves later taps their own replies.
        Automation.send(tap(1, """"selector":{"xpath":"//*[@id='btnFeaturedMoreInfo']"}""", extra = """"repeatInterval":60000"""))
        assertEquals("""["dataGrabber",{"uid":1}]""", Automation.reply(1))
        assertEquals(emptyList<String>(), exchange("""["dataGrabber",{"uid":9,"type":"cancelInterval","cancelInterval":1}]"""))
        TestHost.until("the detail sheet") { sheet(main) != null }
        Automation.send(tap(2, """"selector":{"xpath":"//*[@id='btnCloseIconSheetDetail']"}"""))
        assertEquals("""["dataGrabber",{"uid":2}]""", Automation.reply(2))
        TestHost.until("the sheet to close") { sheet(main) == null }
        val search = main.findViewById<View>(R.id.navigationSearch)
        val at = IntArray(2).also { search.getLocationOnScreen(it) }
        Automation.send(tap(3, """"coordinates":{"x":${at[0] + search.width / 2},"y":${at[1] + search.height / 2}}"""))
        Automation.reply(3)
        TestHost.until("the search tab") { main.findViewById<View>(R.id.searchInputFragment)?.isShown == true }
    }

    /** J23: long and double taps, scroll and swipe reach the view under them as such gestures; the reply comes after. */
    @Test
    fun gesturesReachTheViews() {
        val main = Automation.home()
        val events = ArrayList<MotionEvent>()
        main.findViewById<View>(R.id.btnPlayDiscovery).setOnTouchListener { _, e -> events.add(MotionEvent.obtain(e)); true }
        val play = """"selector":{"xpath":"//*[@id='btnPlayDiscovery']"}"""
        Automation.send(tap(1, play, "long", """"duration":1500"""))
        Automation.reply(1)
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), events.map { it.action })
        assertEquals(1500L, events[1].eventTime - events[0].eventTime)
        events.clear()
        Automation.send(tap(2, play, "double"))
        Automation.reply(2)
        assertEquals(listOf(0, 1, 0, 1), events.map { it.action })
        val scroll = main.findViewById<NestedScrollView>(R.id.nsDiscovery)
        val title = """"selector":{"xpath":"//*[@id='tvFeaturedDiscoveryTitle']"}"""
        Automation.send("""["dataGrabber",{"uid":3,"type":"touch","touchType":"scroll","direction":"up","distance":500,$title}]""")
        Automation.reply(3)
        assertTrue(scroll.scrollY > 300)
        val scrolled = scroll.scrollY
        Automation.send("""["dataGrabber",{"uid":4,"type":"touch","touchType":"swipe","direction":"down","distance":400,""" +
            """"duration":1000,"coordinates":{"x":360,"y":600}}]""")
        Automation.reply(4)
        TestHost.until("the swipe") { scroll.scrollY < scrolled - 100 }
    }

    private fun loginScreen(): LoginMailActivity {
        TestHost.api()
        Realm.getDefaultInstance().run { beginTransaction(); delete(User::class.java); commitTransaction() }
        val login = Robolectric.buildActivity(LoginMailActivity::class.java).setup().get()
        if (!Automation.connected()) Automation.connect()
        return login
    }

    private fun sheet(main: androidx.fragment.app.FragmentActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().firstOrNull()

    private fun id(id: String) = """{"xpath":"//*[@id='$id']"}"""

    private fun grab(uid: Int, type: String, selector: String, extra: String? = null) =
        """["dataGrabber",{"uid":$uid,"type":"$type","selector":$selector${extra?.let { ",$it" } ?: ""}}]"""

    private fun tap(uid: Int, target: String, action: String = "single", extra: String? = null) =
        """["dataGrabber",{"uid":$uid,"type":"touch","touchType":"tap","action":"$action",$target${extra?.let { ",$it" } ?: ""}}]"""
}
