/*
 * Performs the account screen's data work and reports results to the output passed in at
 * construction. Reading and wiping the local user use the default Realm instance. The delete call
 * goes through Retrofit and answers asynchronously through the success, error or failure outputs,
 * and sign-out clears both external login providers.
 */
package com.pellefen.pellefen.ui.myAccount

import com.facebook.login.LoginManager
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.DeleteAccountResponse
import com.pellefen.pellefen.realm.FavoritesIds
import com.pellefen.pellefen.realm.RatingsIds
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import io.realm.Realm
import io.sentry.SentryLevel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAccountActivityInteractor(private val mIOutput: MyAccountActivityContract.InteractorOutputs) : MyAccountActivityContract.Interactor {

    override fun getUserDataLocal() {
        val realm: Realm = Realm.getDefaultInstance()

        // findFirst gives null when no user is stored. The object is passed on before the Realm is
        // closed, so the receiver has to read its fields within that call.
        val user: User? = realm.where(User::class.java).findFirst()
        mIOutput.getUserDataLocalOutput(user)

        realm.close()
    }

    override fun deleteDataLogoutLocal() {
        val realm: Realm = Realm.getDefaultInstance()

        // All three tables are cleared inside one transaction, so they are committed together.
        realm.beginTransaction()
        realm.delete(User::class.java)

        // Delete the favorites and ratings ids from the local DB
        realm.delete(FavoritesIds::class.java)
        realm.delete(RatingsIds::class.java)

        realm.commitTransaction()
        realm.close()

        App.isUserLoggedIn()
        App.userAge = 0
    }

    override fun deleteAccount(accessToken: String, userId: String) {
        RestClient.getInstanceUser().deleteAccount("Bearer $accessToken").enqueue(object : Callback<DeleteAccountResponse> {
            override fun onResponse(call: Call<DeleteAccountResponse>, response: Response<DeleteAccountResponse>) {
                val responseBody = response.body()
                val responseCode = response.code()

                // Codes 200 and 404 both count as success when a body was parsed, and go to the
                // error output when the body is missing. Every other code goes to the error
                // output, and a request that produced no response reaches onFailure instead.
                when (responseCode) {
                    200 -> {
                        responseBody?.let {
                            mIOutput.deleteAccountOutput(it)
                        } ?: run {
                            mIOutput.deleteAccountOutputError(responseCode, response, userId)
                        }
                    }
                    404 -> {
                        responseBody?.let {
                            mIOutput.deleteAccountOutput(it)
                        } ?: run {
                            mIOutput.deleteAccountOutputError(responseCode, response, userId)
                        }
                    }
                    else -> {
                        mIOutput.deleteAccountOutputError(responseCode, response, userId)
                    }
                }
            }

            override fun onFailure(call: Call<DeleteAccountResponse>, t: Throwable) {
                mIOutput.deleteAccountFailureError()
            }
        })
    }

    override fun signOutGoogle() {
        App.googleSignInClient?.signOut()
    }

    override fun signOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
    }

}
