/*
 * OkHttp calls this Authenticator after a 401 response to get a retry request. It reads the stored
 * refresh token from Realm, exchanges it synchronously through postLoginAccessToken, saves the new
 * tokens and retries with a Bearer header. If no refresh token is stored, it returns null and
 * OkHttp gives up. A 401 from the refresh endpoint, or too many failed attempts, wipes the stored
 * user data and reopens MainActivity.
 */
package com.pellefen.pellefen.network

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.pellefen.pellefen.network.request.LoginAccessTokenRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.ui.main.MainActivity

import io.realm.Realm

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * One instance keeps count across calls, so its attempt limit holds only while OkHttp reuses that
 * same authenticator.
 */
class CustomAuthenticator : Authenticator {
    private var count = 0
    override fun authenticate(route: Route?, response: Response): Request? {
        // Holding the lock makes concurrent 401s refresh one at a time instead of racing on count
        // and Realm.
        synchronized(this) {
            // Realm is initialized here when no default configuration exists yet, so
            // getDefaultInstance does not fail on this OkHttp thread.
            if (Realm.getDefaultConfiguration() == null) {
                Realm.init(context)
            }
            val realm = Realm.getDefaultInstance()
            val user = realm.where(User::class.java).findFirst()
            val refreshToken = user?.refreshToken
            realm.close()
            refreshToken?.let {
                // Failed refreshes that return no body leave count raised. Starting at 0, two such
                // failures take it to 2, and the third call then wipes the profile.
                if (count > 1) {
                    count = 0
                    deleteProfileData()
                    return null
                }
                count++
                val refreshTokenRequest = LoginAccessTokenRequest(
                    grantType = "refresh_token",
                    refreshToken = it,
                    clientId = "YOUR_CLIENT_ID",
                    clientSecret = "YOUR_CLIENT_SECRET",
                )
                val request =
                    RestClient.instanceAuth.postLoginAccessToken(refreshTokenRequest)
                // The call runs synchronously on OkHttp's thread while the lock is held. An
                // IOException propagates out after count has already been incremented.
                val refreshTokenResponse = request.execute()
                val refreshToken = refreshTokenResponse.body()
                // A 401 from the token endpoint means the refresh token itself was rejected, so
                // the session is cleared at once.
                if (refreshTokenResponse.code() == 401) {
                    count = 0
                    deleteProfileData()
                    return null
                }
                if (refreshToken != null) {
                    count = 0
                    val newAccessToken: String =
                        refreshToken.accessToken
                    val newRequest = response.request.newBuilder()
                        .header("Authorization", "Bearer $newAccessToken")
                        .build()
                    updateUserDataRealm(refreshToken)
                    count = 0
                    return newRequest
                } else {
                    return null
                }
            } ?: run {
                count = 0
                return null
            }
            return null
        }
    }

    /**
     * Each token is overwritten only if the stored field already holds a value, so a null field
     * stays null.
     */
    private fun updateUserDataRealm(refreshTokenResponse: AccessTokenResponse) {
        val realm = Realm.getDefaultInstance()
        val userRealm = realm.where(User::class.java).findFirst()
        realm.beginTransaction()
        userRealm?.let {
            it.token?.let {
                userRealm.token = refreshTokenResponse.accessToken
            }
            it.refreshToken?.let {
                userRealm.refreshToken = refreshTokenResponse.refreshToken
            }
            realm.insertOrUpdate(it)
            realm.commitTransaction()
        }
        realm.close()
    }

    /**
     * NEW_TASK allows the start from a non-Activity context, and CLEAR_TASK drops the existing
     * back stack. The extra tells MainActivity why it was opened.
     */
    private fun navigateLogin() = context.apply {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("refreshTokenExpiredMessage", true)
        ContextCompat.startActivity(context, intent, Bundle())
    }

    /**
     * All three user tables are cleared in a single transaction before App state is reset and the
     * login screen opens.
     */
    private fun deleteProfileData() {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.delete(User::class.java)
        realm.delete(FavoritesIds::class.java)
        realm.delete(RatingsIds::class.java)
        realm.commitTransaction()
        realm.close()
        App.isUserLoggedIn()
        App.userAge = 0
        navigateLogin()
    }
}
