package com.pellefen.pellefen.automation.commands

import com.pellefen.pellefen.automation.commands.Automation.ask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** testQuery, and what the library answers to messages it cannot handle. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TestQueryTest {
    @After
    fun close() = Automation.close()

    /** J18: clearAppData deletes the files of the app's data directory but lib/ (the cached config too) and says so. */
    @Test
    fun clearAppDataKeepsOnlyLib() {
        Automation.home()
        val data = RuntimeEnvironment.getApplication().cacheDir.parentFile!!
        File(data, "files/notes.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        File(data, "lib/libplayer.so").apply { parentFile!!.mkdirs(); writeText("x") }
        assertEquals("""["testQueryResponse",{"uid":0,"result":"success"}]""", ask("""["testQuery",{"type":"clearAppData"}]"""))
        assertEquals(listOf("lib/libplayer.so"), data.walk().filter { it.isFile }.map { it.relativeTo(data).path }.toList())
    }

    /** A testQuery without a type gets the invalid-input reply its TestQueryResponse describes. */
    @Test
    fun testQueryWithoutTypeIsInvalidInput() {
        Automation.home()
        assertEquals("""["testQueryResponse",{"message":{"code":"lineTypeNotSupported"},"uid":0,"result":"fatal",""" +
            """"errorType":"invalidInput"}]""", ask("""["testQuery",{}]"""))
    }

    /** J33: an unknown type, a request that does not parse or names no known type get the fatal or error reply. */
    @Test
    fun unknownOrBadMessagesGetFatalReplies() {
        Automation.home()
        assertEquals("""["foo",{"description":"message.type is null","uid":5,"result":"fatal"}]""", ask("""["foo",{"uid":5}]"""))
        assertEquals("""["dataGrabber",{"uid":6,"errorType":"syntaxError"}]""",
            ask("""["dataGrabber",{"uid":6,"type":"elementExists","selector":"title"}]"""))
        assertEquals("""["dataGrabber",{"uid":7,"errorType":"lineTypeNotSupported"}]""",
            ask("""["dataGrabber",{"uid":7,"type":"shake"}]"""))
        assertEquals("""["dataGrabber",{"uid":8,"errorType":"syntaxError"}]""",
            ask("""["dataGrabber",{"uid":8,"type":"elementExists","selector":{"size":"1"}}]"""))
        assertEquals("""["passToAdmin",{"description":"adminCommand.type is null","uid":9,"result":"fatal"}]""",
            ask("""["adminCommand",{"uid":9,"type":"dance"}]"""))
        // A message with no payload has no uid to answer.
        assertEquals(emptyList<String>(), Automation.exchange("""["foo"]"""))
    }
}
