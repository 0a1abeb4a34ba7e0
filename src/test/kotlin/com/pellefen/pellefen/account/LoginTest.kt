package com.pellefen.pellefen.account

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.pellefen.pellefen.R
import com.pellefen.pellefen.TestHost
import com.pellefen.pellefen.account.Accounts.answer
import com.pellefen.pellefen.account.Accounts.find
import com.pellefen.pellefen.account.Accounts.sheet
import com.pellefen.pellefen.account.Accounts.shows
import com.pellefen.pellefen.account.Accounts.tap
import com.pellefen.pellefen.account.Accounts.user
import com.pellefen.pellefen.launch.SignInAnswers
import android.widget.TextView
import com.pellefen.pellefen.ui.loginMail.LoginMailActivity
import com.pellefen.pellefen.ui.mailSentSuccessfully.MailSentSuccessfullyActivity
import com.pellefen.pellefen.ui.passwordRecovery.PasswordRecoveryActivity
import com.pellefen.pellefen.ui.signUpMail.SignUpMailActivity
import com.pellefen.pellefen.ui.main.MainActivity
import com.pellefen.pellefen.ui.sendUserToRegister
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** J36-J41: the login sheet and every way it signs a guest in (Google, Facebook, operator, e-mail). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var home: ActivityController<MainActivity>
    private val main get() = home.get()

    @Before
    fun start() {
        Accounts.guest()
        home = Accounts.home()
    }

    private fun openSheet() {
        tap(main.findViewById(R.id.tbDiscoveryIconUser))
        TestHost.until("the login sheet") { find(R.id.btnLoginMail) != null }
    }

    /** The sheet closes once the login chain (profile, ratings, favourites) has filled the store. */
    private fun signedIn(lastName: String) {
        TestHost.until("$lastName signed in and the sheet closed") { user()?.lastName == lastName && sheet(main) == null }
        assertTrue(user()!!.token!!.isNotEmpty())
    }

    /** J36: the sheet opens from the guest avatar, from the favourite gate's login option, and on resume when asked to. */
    @Test
    fun loginSheetOpensFromAvatarFavouriteGateAndResume() {
        openSheet()
        TestHost.until("the operators of Chile") { find(R.id.btnLoginVTR) != null && find(R.id.btnLoginClaro) != null }
        sheet(main)!!.dismiss()

        tap(main.findViewById(R.id.btnFeaturedFavorites))
        assertTrue(shows(main.getString(R.string.regNewFav)))
        tap(find(R.id.btnLogin)!!)
        TestHost.until("the sheet from the favourite gate") { sheet(main) != null }
        sheet(main)!!.dismiss()
        TestHost.until("the sheet closed") { sheet(main) == null }

        sendUserToRegister = true
        home.pause().resume()
        TestHost.until("the sheet on resume") { sheet(main) != null }
        assertFalse(sendUserToRegister)
    }

    /** J37: Google's signed-in account goes to social/google; the chain stores the user and closes the sheet. */
    @Test
    fun googleSignInStoresTheUser() {
        openSheet()
        tap(find(R.id.btnLoginGoogle)!!)
        val hub = shadowOf(main).nextStartedActivityForResult.intent
        answer(main, hub, Activity.RESULT_OK, SignInAnswers.google("google-ana"))
        signedIn("Google")
    }

    /** J38: Facebook's access token goes to social/facebook; same chain. */
    @Test
    fun facebookLoginStoresTheUser() {
        openSheet()
        tap(find(R.id.btnLoginFacebook)!!)
        val login = shadowOf(main).nextStartedActivityForResult.intent
        answer(main, login, Activity.RESULT_OK, SignInAnswers.facebook(login, "facebook-luis"))
        signedIn("Facebook")
    }

    /** J37/J38's failures: Google's status 10 has its own message, a cancelled Google sign-in the generic one, a cancelled Facebook login none; nobody is signed in. */
    @Test
    fun socialSignInFailuresKeepTheSheet() {
        openSheet()
        tap(find(R.id.btnLoginGoogle)!!)
        answer(main, shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInStatus", Status(10)))
        TestHost.until("the SHA-1 message") { shows(main.getString(R.string.snkGoogleApiErrorSha1)) }
        tap(find(R.id.btnLoginGoogle)!!)
        answer(main, shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        TestHost.until("the Google message") { shows(main.getString(R.string.snkGoogleApiError)) }
        tap(find(R.id.btnLoginFacebook)!!)
        answer(main, shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertFalse(shows(main.getString(R.string.snkFacebookApiError)))
        assertTrue(find(R.id.btnLoginMail) != null)
        assertNull(user())
    }

    /** J39: VTR's authorize page redirects with a code; code → operator token → app session → same chain. */
    @Test
    fun operatorLoginStoresTheUser() {
        openSheet()
        TestHost.until("the VTR button") { find(R.id.btnLoginVTR) != null }
        tap(find(R.id.btnLoginVTR)!!)
        val redirect = TestHost.load(find(R.id.wvToolbox) as WebView)
        assertTrue(redirect, redirect.startsWith("http://streaming.example?code="))
        signedIn("VTR")
    }

    private fun mailLogin(email: String, password: String): LoginMailActivity {
        openSheet()
        tap(find(R.id.btnLoginMail)!!)
        val mail = TestHost.start<LoginMailActivity>(shadowOf(main).peekNextStartedActivityForResult().intent).get()
        mail.findViewById<EditText>(R.id.etMailLogin).apply { requestFocus(); setText(email) }
        mail.findViewById<EditText>(R.id.etPasswordLoginMail).apply { requestFocus(); setText(password) }
        mail.findViewById<EditText>(R.id.etMailLogin).requestFocus()
        return mail
    }

    /** J40: e-mail and password → token → profile chain → RESULT_OK with hideBottomSheetLogin closes the sheet. */
    @Test
    fun mailLoginStoresTheUserAndFavourites() {
        val mail = mailLogin("ana@example.com", "Password1")
        tap(mail.findViewById(R.id.btnLoginMailEnter))
        TestHost.until("the e-mail screen to finish") { mail.isFinishing }
        answer(main, shadowOf(main).nextStartedActivityForResult.intent, shadowOf(mail).resultCode, shadowOf(mail).resultIntent)
        signedIn("Rojas")
        assertEquals("ana@example.com", user()!!.email)
        assertEquals(setOf("1001", "2001"), Accounts.favourites())
    }

    /** J40's checks: a bad e-mail and a short password keep the button off; a wrong password shows the API's message. */
    @Test
    fun mailLoginChecksItsFields() {
        val mail = mailLogin("ana@example", "Pass")
        val enter = mail.findViewById<android.view.View>(R.id.btnLoginMailEnter)
        assertEquals(mail.getString(R.string.itMailError), mail.findViewById<TextInputLayout>(R.id.itLoginMail).error)
        assertFalse(enter.isEnabled)
        mail.findViewById<EditText>(R.id.etMailLogin).setText("ana@example.com")
        assertFalse(enter.isEnabled)
        mail.findViewById<EditText>(R.id.etPasswordLoginMail).setText("Password9")
        assertTrue(enter.isEnabled)
        tap(enter)
        TestHost.until("the wrong-password message") { shows("Correo o contraseña incorrectos") }
        assertNull(user())
        assertFalse(mail.isFinishing)
    }

    /** J41: an inactive account's login offers to resend the activation mail, which account/confirm sends. */
    @Test
    fun inactiveAccountResendsActivationMail() {
        val email = "nueva${System.nanoTime()}@example.com"
        val (status, _) = Accounts.post("/auth/register", JsonObject().apply {
            addProperty("email", email); addProperty("password", "Password3"); addProperty("first_name", "Nueva")
        })
        assertEquals(201, status)
        val mail = mailLogin(email, "Password3")
        tap(mail.findViewById(R.id.btnLoginMailEnter))
        TestHost.until("the inactive-account message") { shows(mail.getString(R.string.snkInactiveAccount)) }
        tap(find(com.google.android.material.R.id.snackbar_action)!!)
        TestHost.until("the mail forwarded") { shows(mail.getString(R.string.snkForwardedMail)) }
        assertNull(user())
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** J42: from the e-mail login, recovery sends password/forgot and shows the mail-sent screen. */
    @Test
    fun passwordRecoveryShowsMailSent() {
        val mail = mailLogin("", "")
        tap(mail.findViewById(R.id.btnRecoverPassword))
        val recovery = TestHost.start<PasswordRecoveryActivity>(Accounts.next(PasswordRecoveryActivity::class.java)).get()
        val send = recovery.findViewById<android.view.View>(R.id.btnPasswordRecoverySend)
        type(recovery, R.id.etPasswordRecoveryMail, "luis@example")
        assertFalse(send.isEnabled)
        type(recovery, R.id.etPasswordRecoveryMail, "luis@example.com")
        tap(send)
        val sent = TestHost.start<MailSentSuccessfullyActivity>(Accounts.next(MailSentSuccessfullyActivity::class.java)).get()
        assertEquals(sent.getString(R.string.lbPassRecoverySuccessTitle), sent.findViewById<TextView>(R.id.tvSignUpSuccessTitle).text)
        assertTrue(sent.findViewById<TextView>(R.id.tvSignUpSuccessDescription).text.contains("luis@example.com"))
        assertTrue(recovery.isFinishing)
    }

    private fun signUp(name: String, email: String, password: String): SignUpMailActivity {
        openSheet()
        tap(find(R.id.btnCreateAccount)!!)
        val signUp = TestHost.start<SignUpMailActivity>(Accounts.next(SignUpMailActivity::class.java)).get()
        type(signUp, R.id.etSignUpMailName, name)
        type(signUp, R.id.etSignUpMailEmail, email)
        type(signUp, R.id.etSignUpMailPassword, password)
        return signUp
    }

    /** J43: sign-up registers an inactive account and shows the mail-sent screen with the address. */
    @Test
    fun signUpRegistersAndShowsMailSent() {
        val email = "marta${System.nanoTime()}@example.com"
        val signUp = signUp("Marta", email, "Password4")
        tap(signUp.findViewById(R.id.btnSignUpMailEnter))
        val sent = TestHost.start<MailSentSuccessfullyActivity>(Accounts.next(MailSentSuccessfullyActivity::class.java)).get()
        assertEquals(sent.getString(R.string.lbSignUpSuccessTitle), sent.findViewById<TextView>(R.id.tvSignUpSuccessTitle).text)
        assertTrue(sent.findViewById<TextView>(R.id.tvSignUpSuccessDescription).text.contains(email))
        val (status, body) = Accounts.post("/auth/token", JsonObject().apply {
            addProperty("grant_type", "password"); addProperty("username", email); addProperty("password", "Password4")
        })
        assertEquals(401 to "INACTIVE_ACCOUNT", status to body["error"].asString)
    }

    /** J43's checks: a short password keeps the button off with its error; an e-mail already taken shows the API's message. */
    @Test
    fun signUpChecksItsFields() {
        val signUp = signUp("Ana", "ana@example.com", "Pass")
        val enter = signUp.findViewById<android.view.View>(R.id.btnSignUpMailEnter)
        assertFalse(enter.isEnabled)
        assertEquals(signUp.getString(R.string.itPasswordError), signUp.findViewById<TextInputLayout>(R.id.itSignUpMailPassword).error)
        type(signUp, R.id.etSignUpMailPassword, "Password1")
        tap(enter)
        TestHost.until("the taken e-mail message") { shows("Ya existe una cuenta con ese correo") }
        assertFalse(signUp.isFinishing)
    }

    /** Signs in on the sign-up screen opened last, with its button [id]; home then shows the signed-in user. */
    private fun signUpWith(id: Int, signIn: (Intent) -> Intent) {
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val signUp = TestHost.start<SignUpMailActivity>(opened).get()
        tap(signUp.findViewById(id))
        val screen = shadowOf(signUp).nextStartedActivityForResult.intent
        answer(signUp, screen, Activity.RESULT_OK, signIn(screen))
        TestHost.until("the sign-up screen to finish") { signUp.isFinishing }
        answer(main, opened, shadowOf(signUp).resultCode, shadowOf(signUp).resultIntent)
        TestHost.until("home for the signed-in user") { main.findViewById<android.view.View>(R.id.tvNameUserLogged).isShown }
        assertTrue(user()!!.token!!.isNotEmpty())
    }

    /** J37 from the sign-up screen of home's favourite gate: Google signs in there, and home reloads for the user. */
    @Test
    fun signUpFromHomeGateSignsInWithGoogle() {
        tap(main.findViewById(R.id.btnFeaturedFavorites))
        tap(find(R.id.btnRegister)!!)
        signUpWith(R.id.btnSignUpGoogle) { SignInAnswers.google("google-marta") }
    }

    /** J38 from the login sheet's "Crear cuenta": Facebook signs in on the sign-up screen, the sheet closes and home reloads. */
    @Test
    fun signUpFromLoginSheetSignsInWithFacebook() {
        openSheet()
        tap(find(R.id.btnCreateAccount)!!)
        signUpWith(R.id.btnSignUpFacebook) { SignInAnswers.facebook(it, "facebook-marta") }
        assertNull(sheet(main))
    }

    /** J44: the sheet's and the sign-up's terms and privacy links open their pages. */
    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        fun opens(id: Int, url: String) {
            assertTrue((find(id) as TextView).text.isNotEmpty())
            tap(find(id)!!)
            assertEquals(url, Accounts.nextPage().dataString)
        }
        openSheet()
        opens(R.id.tvTerms, "https://resources.example/docs/terminos-y-condiciones-de-uso.html")
        opens(R.id.tvPolicy, "https://resources.example/docs/politica-de-privacidad.html")
        tap(find(R.id.btnCreateAccount)!!)
        TestHost.start<SignUpMailActivity>(Accounts.next(SignUpMailActivity::class.java))
        opens(R.id.tvTerms, "https://docs.example/terms-of-use.html")
        opens(R.id.tvPolicy, "https://docs.example/privacy-policy.html")
    }
}
