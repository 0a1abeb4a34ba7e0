package com.pellefen.pellefen.account

import android.app.Activity
import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.account.Accounts.find
import com.pellefen.pellefen.account.Accounts.shows
import com.pellefen.pellefen.account.Accounts.tap
import com.pellefen.pellefen.account.Accounts.user
import com.pellefen.pellefen.realm.Gender
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.myAccount.MyAccountActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat

/** J45-J49: a signed-in user's account menu, My Account, logging out, completing the profile and deleting the account. */
@RunWith(RobolectricTestRunner::class)
class AccountMenuTest {
    /** The activities a test opened, as the task holds them. */
    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Home, past the complete-data prompt that a user without a birthdate gets first. */
    private fun home(): MainActivity = Accounts.home().also { opened.add(it) }.get().also {
        if (App.userAge == 0) find(R.id.btnSkip)?.let { skip -> tap(skip) }
    }

    private fun menu(main: MainActivity): RecyclerView {
        tap(main.findViewById(R.id.tbDiscoveryIconUser))
        TestHost.until("the account menu") { (find(R.id.rvAccountMenu) as RecyclerView?)?.childCount == 2 }
        return find(R.id.rvAccountMenu) as RecyclerView
    }

    private fun myAccount(main: MainActivity): MyAccountActivity {
        Accounts.touch(menu(main).getChildAt(0).findViewById(R.id.tvTitleAccountMenu))
        return TestHost.start<MyAccountActivity>(Accounts.next(MyAccountActivity::class.java)).also { opened.add(it) }.get()
    }

    /** J45: a signed-in user's avatar opens the account menu: My Account and Log out. */
    @Test
    fun avatarOpensAccountMenu() {
        TestHost.api()
        Accounts.signIn(Accounts.session("ana@example.com", "Password1"))
        val main = home()
        menu(main)
        assertTrue(shows("Mi cuenta") && shows("Cerrar sesión"))
        assertNull(Accounts.sheet(main))
    }

    /** J46: My Account shows the stored user's name, initials and the date the account was created. */
    @Test
    @Config(qualifiers = "es")
    fun myAccountShowsNameInitialsAndMemberSince() {
        TestHost.api()
        Accounts.signIn(Accounts.session("ana@example.com", "Password1"))
        val account = myAccount(home())
        assertEquals("Ana Rojas", account.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("AR", account.findViewById<TextView>(R.id.tvMyAccountNameUserLogged).text.toString())
        assertTrue(account.findViewById<TextView>(R.id.tvUserSince).text.contains("2 de marzo de 2023"))
    }

    /** J47: logging out from the menu or from My Account wipes the store; My Account goes back to a fresh home. */
    @Test
    fun logOutWipesTheStoreFromMenuAndMyAccount() {
        TestHost.api()
        Accounts.signIn(Accounts.session("luis@example.com", "Password2"))
        val main = home()
        Accounts.touch(menu(main).getChildAt(1).findViewById(R.id.tvTitleAccountMenu))
        TestHost.until("the menu closed") { find(R.id.rvAccountMenu) == null }
        assertNull(user())
        assertTrue(Accounts.favourites().isEmpty())
        assertFalse(App.isUserLoggedIn())

        Accounts.signIn(Accounts.session("luis@example.com", "Password2"))
        val account = myAccount(main)
        tap(account.findViewById(R.id.btnLogout))
        val fresh = Accounts.next(MainActivity::class.java)
        assertTrue(fresh.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(account.isFinishing)
        assertNull(user())
    }

    /** J48: a user without a birthdate is asked for it on home; the PATCH's answer is stored. */
    @Test
    fun completeProfileStoresBirthdateAndGender() {
        TestHost.api()
        Accounts.signIn(Accounts.newAccountSession())
        Accounts.home()
        TestHost.until("the complete-data dialog") { find(R.id.btnSignUpNewData) != null }
        val gender = Realm.getDefaultInstance().where(Gender::class.java).findAll().first()
        (find(R.id.etSignUpAge) as EditText).setText("14051990")
        (find(R.id.etSignUpGender) as AutoCompleteTextView).setText(gender.name, false)
        tap(find(R.id.btnSignUpNewData)!!)
        TestHost.until("the birthdate stored") { user()?.birthdate != null }
        assertEquals("1990-05-14", SimpleDateFormat("yyyy-MM-dd").format(user()!!.birthdate!!))
        assertEquals(gender.id, user()!!.gender)
        assertEquals("1990-05-14", Accounts.profile(user()!!.token!!).second["birthdate"].asString)
    }

    /** J48's check: an impossible date keeps the dialog open with its error and sends nothing. */
    @Test
    fun completeProfileRejectsAnImpossibleDate() {
        TestHost.api()
        Accounts.signIn(Accounts.newAccountSession())
        Accounts.home()
        TestHost.until("the complete-data dialog") { find(R.id.btnSignUpNewData) != null }
        (find(R.id.etSignUpAge) as EditText).setText("31021990")
        tap(find(R.id.btnSignUpNewData)!!)
        assertTrue((find(R.id.itSignUpAge)!! as TextInputLayout).error?.isNotEmpty() == true)
        assertNull(user()!!.birthdate)
    }

    /** J49: deleting the account (after its confirmation) deletes it at the API, wipes the store and says so on home. */
    @Test
    fun deleteAccountWipesAndTellsOnHome() {
        TestHost.api()
        val session = Accounts.newAccountSession()
        Accounts.signIn(session)
        val main = home()
        val account = myAccount(main)
        tap(account.findViewById(R.id.btnDeleteAccount))
        tap(find(R.id.btnDeleteAccount)!!)
        val intent = Accounts.next(MainActivity::class.java)
        // The intent clears the task: the system closes its activities (and their snack bars) before the fresh home.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        opened.reversed().forEach { it.pause().stop().destroy() }
        val fresh = TestHost.start<MainActivity>(intent).get()
        TestHost.until("the deleted-account message") { shows(fresh.getString(R.string.deleteUserMessage)) }
        assertNull(user())
        assertEquals(401, Accounts.profile(session["access_token"].asString).first)
    }
}
