package com.pellefen.pellefen.home

import android.app.Activity
import android.widget.TextView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J02: the splash's update check with Play's own app-update client. Here no Play Store is installed, so the client
 * reports no update to offer and the launch goes on; the results the update flows return to the splash are then
 * delivered as Play delivers them, to onActivityResult with the flow's request code.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    @Test
    fun launchGoesOnWithoutAnUpdateAndTheFlowsResultsAreHandled() {
        TestHost.api()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, TestHost.nextStarted().component!!.className)

        // A declined flexible update only says so; the launch goes on.
        shadowOf(splash).callOnActivityResult(254321, Activity.RESULT_CANCELED, null)
        assertEquals(MainActivity::class.java.name, TestHost.nextStarted().component!!.className)
        val snack = splash.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Actualización cancelada", snack.text.toString())

        // A declined immediate update stops the app: update (restart) or leave.
        shadowOf(splash).callOnActivityResult(123452, Activity.RESULT_CANCELED, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(splash.getString(R.string.update_cancelled), dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Actualizar", dialog.findViewById<TextView>(R.id.positive).text.toString())
        assertEquals("Salir", dialog.findViewById<TextView>(R.id.negative).text.toString())
    }
}
