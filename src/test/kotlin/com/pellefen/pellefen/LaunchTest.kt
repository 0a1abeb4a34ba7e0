package com.pellefen.pellefen

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellefen.pellefen.realm.Gender
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.splash.SplashActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /** J01: the splash stores the genders and the tenant, then home shows the catalogue's featured title and rows. */
    @Test
    fun launchOpensHomeWithFeaturedTitleAndCollections() {
        TestHost.api()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = TestHost.nextStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(Realm.getDefaultInstance().where(Gender::class.java).findAll().isNotEmpty())

        val main = TestHost.start<MainActivity>(next).get()
        val title = { main.findViewById<TextView>(R.id.tvFeaturedDiscoveryTitle)?.text?.toString().orEmpty() }
        TestHost.until("the featured title") { title().isNotEmpty() }
        assertEquals("Puerto Escondido", title())
        val rows = main.findViewById<RecyclerView>(R.id.rvCategoriesDiscovery)
        TestHost.until("the collections") { (rows?.adapter?.itemCount ?: 0) > 0 }
    }
}
