/*
 * Opens the screens reachable from the login sheet. Mail login and sign-up start activities for a
 * result, with separate request codes so the fragment can tell their results apart. Terms and
 * privacy policy open fixed web pages through any app that handles ACTION_VIEW.
 */
package com.pellefen.pellefen.ui.login

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.pellefen.pellefen.ui.loginMail.LoginMailActivity
import com.pellefen.pellefen.ui.signUpMail.SignUpMailActivity
import com.pellefen.pellefen.utils.RequestCode

class LoginBottomSheetRouter(private val fragment: Fragment) : LoginBottomSheetContract.Router {

    override fun navigateLoginMail() {
        val intent = Intent(fragment.activity, LoginMailActivity::class.java)

        // The result comes back to this fragment under RequestCode.LOGIN_MAIL.
        fragment.startActivityForResult(intent, RequestCode.LOGIN_MAIL)
    }

    override fun navigateSignUpMail() {
        val intent = Intent(fragment.activity, SignUpMailActivity::class.java)

        // The result comes back under RequestCode.SIGN_UP_MAIL.
        fragment.startActivityForResult(intent, RequestCode.SIGN_UP_MAIL)
    }

    override fun goTerms() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://resources.example/docs/terminos-y-condiciones-de-uso.html")
        // startActivity throws ActivityNotFoundException if no app can view the URL.
        fragment.startActivity(intent)
    }

    override fun goPolicy() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://resources.example/docs/politica-de-privacidad.html")
        fragment.startActivity(intent)
    }

}
