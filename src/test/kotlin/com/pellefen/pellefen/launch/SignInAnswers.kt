package com.pellefen.pellefen.launch

import android.content.Intent
import android.net.Uri
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Stands in for the sign-in screens that can't run here (no Play services, no Facebook app or network):
 * the result each hands back to the app for the account the run picks, as the device would deliver it.
 * The account is its token: the API stand-in turns any Google id token or Facebook access token into
 * an account of its own (created on first use).
 */
object SignInAnswers {
    /** The screens answered here: Google's sign-in hub and Facebook's login activity. */
    val screens = setOf("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", "com.facebook.FacebookActivity")

    /** What the screen [started] names answers for [account]. */
    fun answer(started: Intent, account: String): Intent =
        if (started.component?.className == "com.facebook.FacebookActivity") facebook(started, account) else google(account)

    /** Google's sign-in hub (the client's signInIntent): the signed-in account with its id token. */
    fun google(idToken: String, email: String = "$idToken@gmail.example"): Intent {
        val account = GoogleSignInAccount::class.java.declaredConstructors.single { it.parameterCount == 12 }.run {
            isAccessible = true
            // version, id, id token, e-mail, display name, photo, server auth code, expiry (s), obfuscated id, scopes, given, family name
            newInstance(3, idToken, idToken, email, email.substringBefore('@'), null as Uri?, null,
                System.currentTimeMillis() / 1000 + 3600, idToken, emptyList<Any>(), null, null) as GoogleSignInAccount
        }
        return Intent().putExtra("googleSignInAccount", account)
    }

    /** Facebook's login activity, answering the request that [started] carries with an access token. */
    fun facebook(started: Intent, token: String): Intent {
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<LoginClient.Request>("request")!!
        val accessToken = AccessToken(token, request.applicationId, token, request.permissions, null, null,
            AccessTokenSource.WEB_VIEW, null, null, null)
        return Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, accessToken))
    }
}
