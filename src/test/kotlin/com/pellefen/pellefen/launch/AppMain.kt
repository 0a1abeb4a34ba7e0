package com.pellefen.pellefen.launch

import org.junit.runner.JUnitCore
import org.junit.runner.Request
import kotlin.system.exitProcess

/**
 * Starts the app as its Android host would, with Robolectric as the host: App is created, the
 * manifest's launcher activity starts, and the activities it starts are followed. The API stand-in
 * runs on localhost unless -Dapp.server=false. Each argument is an action (see AppRun), and the
 * screen is shown after each: the texts of the visible views, and a PNG per window in target/screens.
 */
object AppMain {
    @JvmStatic
    fun main(args: Array<String>) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
        // Statics are reloaded inside Robolectric's sandbox; system properties are shared with it.
        System.setProperty("app.actions", args.joinToString("\u0000"))
        val server = if (System.getProperty("app.server", "true") == "true")
            standin.api.ApiServer.start(Integer.getInteger("app.port", 8089)) else null
        val result = JUnitCore().run(Request.method(AppRun::class.java, "run"))
        result.failures.forEach { println("FAILED: ${it.message}\n${it.trace}") }
        server?.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
