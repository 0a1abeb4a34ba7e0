package com.pellefen.pellefen.automation.commands

import android.view.View
import com.pellefen.pellefen.R
import com.pellefen.pellefen.automation.commands.Automation.ask
import com.pellefen.pellefen.automation.commands.Automation.exchange
import com.pellefen.pellefen.automation.commands.Automation.overlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import st.suite.android.suitestinstrumentalservice.R as StR

/** adminCommand messages (the inspector's), answered as passToAdmin from the screen the app shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdminCommandTest {
    @After
    fun close() = Automation.close()

    /** J24: ping is answered with pong. */
    @Test
    fun pingAnswersPong() {
        Automation.home()
        assertEquals("""["passToAdmin",{"type":"pong","flag":0,"elementCount":0,"uid":7,"result":"success"}]""",
            ask("""["adminCommand",{"uid":7,"type":"ping"}]"""))
    }

    /**
     * J25: the app's log lines (the device log, stubs/bin/logcat) come as console passToAdmin while log is on, as it is
     * from the connection on; log off stops them.
     */
    @Test
    fun logStreamsTheAppLogWhileOn() {
        Automation.home()
        assertEquals(emptyList<String>(), exchange(command(8, "log", """"kind":"off"""")))
        android.util.Log.w("Pellefen", "while off")
        assertTrue(Automation.collect(2000).none { it.contains("while off") })
        assertEquals(emptyList<String>(), exchange(command(9, "log", """"kind":"on"""")))
        android.util.Log.w("Pellefen", "while on")
        assertEquals("""["passToAdmin",{"data":["W/Pellefen: while on"],"subtype":"WARN","type":"console"}]""",
            Automation.await("the log line") { it.contains("while on") })
    }

    /** J25: a log line while the server is away is dropped, and the stream goes on once the library is back. */
    @Test
    fun logStreamGoesOnAfterTheServerComesBack() {
        Automation.home()
        Automation.away()
        android.util.Log.w("Pellefen", "while away")
        Thread.sleep(2000)
        Automation.back()
        android.util.Log.w("Pellefen", "back")
        assertEquals("""["passToAdmin",{"data":["W/Pellefen: back"],"subtype":"WARN","type":"console"}]""",
            Automation.await("the log line") { it.contains("back") })
    }

    /** J26: info location is the class of the activity on screen. */
    @Test
    fun infoLocationIsTheActivityShown() {
        Automation.home()
        assertEquals("""["passToAdmin",{"val":"com.pellefen.pellefen.ui.main.MainActivity","flag":0,"elementCount":0,"uid":9,"result":"success"}]""",
            ask("""["adminCommand",{"uid":9,"type":"info","kind":"location"}]"""))
    }

    /**
     * J27: the inspector shows its pointer, selects the view under relative coordinates, steps to its parent and back,
     * selects by selectors, xpath or _id, moves the pointer (no reply) and hides.
     */
    @Test
    fun inspectorSelectsViews() {
        val main = Automation.home()
        val overlay = overlay(main)!!
        val pointer = overlay.findViewById<View>(StR.id.pointer)
        assertEquals("""["passToAdmin",{"flag":0,"elementCount":0,"uid":1,"result":"success"}]""",
            ask("""["adminCommand",{"uid":1,"type":"inspectShow"}]"""))
        assertEquals(View.VISIBLE, pointer.visibility)
        assertEquals(View.GONE, overlay.findViewById<View>(StR.id.logo).visibility)
        val play = main.findViewById<View>(R.id.btnPlayDiscovery)
        val at = IntArray(2).also { play.getLocationOnScreen(it) }
        val x = (at[0] + play.width / 2f) / overlay.width
        val y = (at[1] + play.height / 2f) / overlay.height
        assertTrue(ask(command(2, "selectElement", """"coordinates":{"x":$x,"y":$y}""")).contains(""""name":"btnPlayDiscovery""""))
        val parent = System.identityHashCode(play.parent)
        assertTrue(ask(command(3, "inspectLevel", """"kind":"grow"""")).contains(""""_id":"$parent""""))
        assertTrue(ask(command(4, "inspectLevel", """"kind":"shrink"""")).contains(""""name":"btnPlayDiscovery""""))
        assertTrue(ask(command(5, "goUnder")).contains(""""uid":5,"result":"success""""))
        val bySelectors = ask(command(6, "selectElement", """"selectors":{"text":"Más info"}"""))
        assertTrue(bySelectors, bySelectors.contains(""""name":"btnFeaturedMoreInfo"""") && bySelectors.contains(""""elementCount":2"""))
        val byXPath = ask(command(7, "selectElement", """"val":"//*[@id='tvFeaturedDiscoveryTitle']""""))
        assertTrue(byXPath, byXPath.contains(""""name":"tvFeaturedDiscoveryTitle""""))
        val id = Regex(""""_id":"(\d+)"""").find(byXPath)!!.groupValues[1]
        assertTrue(ask(command(8, "selectElement", """"_id":"$id"""")).contains(""""_id":"$id""""))
        assertEquals(View.VISIBLE, overlay.findViewById<View>(StR.id.highlighter).visibility)
        assertEquals(emptyList<String>(), exchange(command(9, "inspectMove", """"x":0.5,"y":0.25""")))
        assertEquals(overlay.width / 2f to overlay.height / 4f, pointer.x to pointer.y)
        assertTrue(ask(command(10, "inspectHide")).contains(""""uid":10,"result":"success""""))
        assertEquals(View.GONE, pointer.visibility)
        assertEquals(View.VISIBLE, overlay.findViewById<View>(StR.id.logo).visibility)
    }

    /** J28: info element describes the view an xpath names; with nothing found it says so. */
    @Test
    fun infoElementDescribesTheView() {
        Automation.home()
        val info = ask(command(1, "info", """"kind":"element","val":"//*[@id='btnPlayDiscovery']","selectors":{}"""))
        assertTrue(info, info.contains(""""text":"Reproducir"""") && info.contains(""""isClickable":true"""))
        assertEquals("""["passToAdmin",{"type":"elementNotFound","flag":0,"elementCount":0,"uid":2,"result":"failed"}]""",
            ask(command(2, "info", """"kind":"element","val":"//*[@id='nothing']","selectors":{}""")))
    }

    /** J29: elementFreeze pauses the views that can pause, and a second one starts them again; both succeed. */
    @Test
    fun elementFreezeToggles() {
        Automation.home()
        repeat(2) { assertTrue(ask(command(1, "elementFreeze")).contains(""""uid":1,"result":"success"""")) }
    }

    /** J30: getStructure gives the view tree: the activity's views, and its fragments' under shadow roots. */
    @Test
    fun getStructureGivesTheViewTree() {
        Automation.home()
        val tree = ask(command(1, "getStructure"))
        assertTrue(tree.startsWith("""["passToAdmin",{"type":"structure","structure":[{"nodeType":1,"nodeName":"Root","""))
        assertTrue(tree.contains(""""nodeName":"ShadowFragmentA""""))
        assertTrue(tree.contains(""""nodeType":3,"nodeName":"#text","nodeValue":"Puerto Escondido""""))
    }

    /** J31: getSuggestedElements lists and numbers the on-screen views with an id; hideSuggestedElements hides some. */
    @Test
    fun suggestedElementsAreListedAndHidden() {
        val main = Automation.home()
        val overlay = overlay(main)!!
        val reply = ask(command(1, "getSuggestedElements", """"withStructure":true"""))
        assertTrue(reply, reply.contains(""""id":"btnPlayDiscovery"""") && reply.contains(""""structure":[{"nodeType":1"""))
        val ids = Regex("""\{"_id":"(\d+)","name"""").findAll(reply).map { it.groupValues[1] }.toList()
        val highlighters = overlay.findViewById<android.view.ViewGroup>(StR.id.highlighters)
        assertEquals(ids.size, highlighters.childCount)
        assertEquals("""["passToAdmin",{"uid":2,"result":"success"}]""",
            ask(command(2, "hideSuggestedElements", """"elements":["${ids[0]}"]""")))
        for (i in 0 until highlighters.childCount) highlighters.getChildAt(i).let {
            assertEquals(if (it.tag.toString() == ids[0]) View.GONE else View.VISIBLE, it.visibility)
        }
    }

    /** J32: record is not answered. */
    @Test
    fun recordIsNotAnswered() {
        Automation.home()
        assertEquals(emptyList<String>(), exchange(command(1, "record", """"kind":"on"""")))
    }

    private fun command(uid: Int, type: String, extra: String? = null) =
        """["adminCommand",{"uid":$uid,"type":"$type"${extra?.let { ",$it" } ?: ""}}]"""
}
