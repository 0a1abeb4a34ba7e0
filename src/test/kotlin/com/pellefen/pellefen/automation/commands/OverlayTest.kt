package com.pellefen.pellefen.automation.commands

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.automation.commands.Automation.exchange
import com.pellefen.pellefen.automation.commands.Automation.overlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import st.suite.android.suitestinstrumentalservice.R as StR

/** The server's status messages, shown on the library's overlay over the app's screens, and the overlay itself. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OverlayTest {
    @After
    fun close() = Automation.close()

    /** J15: deviceStatus sets the overlay's status and server badge and hides the pointer; nothing is answered. */
    @Test
    fun deviceStatusShowsStatusAndServer() {
        val overlay = overlay(Automation.home())!!
        assertEquals("Connected", overlay.findViewById<TextView>(StR.id.status_text).text.toString())
        overlay.findViewById<View>(StR.id.pointer).visibility = View.VISIBLE
        assertEquals(emptyList<String>(),
            exchange("""["deviceStatus",{"type":"READY","isRunningTest":true,"hasPlannedTests":false,"serverName":"local"}]"""))
        assertEquals("Ready", overlay.findViewById<TextView>(StR.id.status_text).text.toString())
        assertEquals(StR.drawable.st_status_ic_circle_green, resId(overlay.findViewById(StR.id.status_icon)))
        assertEquals(View.VISIBLE, overlay.findViewById<View>(StR.id.server).visibility)
        assertEquals("local", overlay.findViewById<TextView>(StR.id.server_name).text.toString())
        assertEquals(View.GONE, overlay.findViewById<View>(StR.id.pointer).visibility)
        exchange("""["deviceStatus",{"type":"READY","hasPlannedTests":true}]""")
        assertEquals("In use", overlay.findViewById<TextView>(StR.id.status_text).text.toString())
    }

    /** J16: testSummary shows the summary with the worst result's badge until the next message; nothing is answered. */
    @Test
    fun testSummaryShowsResultUntilNextMessage() {
        val overlay = overlay(Automation.home())!!
        val summary = overlay.findViewById<View>(StR.id.summary)
        Automation.send("""["testSummary",{"success":3,"warning":1,"fail":1}]""")
        Automation.seen("the summary") { summary.visibility == View.VISIBLE }
        assertEquals(StR.drawable.st_summary_failed, resId(overlay.findViewById(StR.id.summary_badge)))
        assertEquals(emptyList<String>(), exchange())
        assertEquals(View.GONE, summary.visibility)
    }

    /** J17: previewData adds a log line and marks the element its selector names with the result; nothing is answered. */
    @Test
    fun previewDataLogsAndHighlightsElement() {
        val main = Automation.home()
        val overlay = overlay(main)!!
        val logs = overlay.findViewById<ViewGroup>(StR.id.log_parent)
        Automation.send("""["previewData",{"title":"Tap play","description":"line 3","result":"fail",""" +
            """"val":{"xpath":"//*[@id='btnPlayDiscovery']"}}]""")
        Automation.seen("the log line") { logs.childCount == 1 }
        val log = logs.getChildAt(0)
        assertEquals("Tap play", log.findViewById<TextView>(StR.id.title).text.toString())
        assertEquals("line 3", log.findViewById<TextView>(StR.id.subtitle).text.toString())
        assertEquals(StR.drawable.st_ic_failed_colored, resId(log.findViewById(StR.id.badge)))
        val highlighter = overlay.findViewById<View>(StR.id.highlighter)
        val button = main.findViewById<View>(R.id.btnPlayDiscovery)
        assertEquals(View.VISIBLE, highlighter.visibility)
        assertEquals(StR.drawable.st_highlighter_bg_red, shadowOf(highlighter.background).createdFromResId)
        assertEquals(button.width to button.height, highlighter.layoutParams.width to highlighter.layoutParams.height)
        assertEquals(emptyList<String>(), exchange())
    }

    /**
     * J34: the overlay is on the resumed activity; a detail sheet (a dialog fragment) takes it and becomes the screen
     * the commands see, and closing the sheet gives both back to the activity. Its fragments are shadow roots.
     */
    @Test
    fun overlayFollowsActivityAndDialog() {
        val main = Automation.home()
        val exists = { id: String -> Automation.ask(elementExists(1, "//*[@id='$id']")).contains("true") }
        assertTrue(overlay(main)!!.isAttachedToWindow)
        assertTrue(exists("tvFeaturedDiscoveryTitle"))
        assertTrue(Automation.ask(elementExists(2, "//Root/*[starts-with(name(),'ShadowFragment')]//*[@id='btnPlayDiscovery']"))
            .contains("true"))
        main.findViewById<View>(R.id.btnFeaturedMoreInfo).performClick()
        com.pellefen.pellefen.TestHost.until("the detail sheet") { exists("tvTitleVideoMovieDetail") }
        assertTrue(!exists("tvFeaturedDiscoveryTitle"))
        val roots = Automation.roots()
        assertTrue(roots.indexOf(overlay(main)) > roots.indexOfFirst { it.findViewById<View>(R.id.tvTitleVideoMovieDetail) != null })
        main.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().single().dismiss()
        com.pellefen.pellefen.TestHost.until("home again") { exists("tvFeaturedDiscoveryTitle") }
        assertTrue(overlay(main)!!.isAttachedToWindow)
    }

    private fun resId(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private fun elementExists(uid: Int, xpath: String) =
        """["dataGrabber",{"uid":$uid,"type":"elementExists","selector":{"xpath":"$xpath"}}]"""
}
