/*
 * Does the data work of the search screen. It reads and replaces the stored User in Realm, fetches
 * the genre and collection catalogue, exchanges a Google or Facebook sign-in for an app access
 * token, loads the profile, and forwards analytics and Sentry reports. Every result goes to
 * mIOutput rather than being returned. Realm reads and writes run at once on the calling thread,
 * while network calls are enqueued with Retrofit and answer later in their callbacks. The types
 * fit a login sequence: getUserDataFromGoogle or getUserDataFromFacebook, then the matching
 * postLogin call, then getProfile with its token response, then saveUserDataLocal.
 */
package com.pellefen.pellefen.ui.search

import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.LoginAccessTokenFacebookRequest
import com.pellefen.pellefen.network.request.LoginAccessTokenGoogleRequest
import com.pellefen.pellefen.network.response.AccessTokenResponse
import com.pellefen.pellefen.network.response.BrowseGenreCollectionResponse
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.utils.Analytics
import io.realm.Realm
import io.sentry.SentryLevel
import retrofit2.Call
import retrofit2.Callback

/**
 * mIOutput receives every result; the class keeps no other state between calls.
 */
class SearchFragmentInteractor(private val mIOutput: SearchFragmentContract.InteractorOutputs): SearchFragmentContract.Interactor {

    override fun getUserDataLocal() {
        val realm: Realm = Realm.getDefaultInstance()
        // findFirst returns null when no User is stored, and that null is passed on as is. The
        // output runs before the Realm is closed.
        val user: User? = realm.where(User::class.java).findFirst()
        mIOutput.getUserDataLocalOutput(user)
        realm.close()
    }

    override fun getBrowseGenreCollection(accessToken: String) {
        // Only prefix the scheme when a token is present
        val token = if (accessToken.isNotEmpty()) {
            "Bearer $accessToken"
        } else {
            accessToken
        }
        // The catalogue request is sent with the value built above, for example Bearer abc for the
        // token abc.
        RestClient.getInstanceCatalogue()
            .getBrowseGenreCollection(token)
            .enqueue(object : Callback<BrowseGenreCollectionResponse> {
                override fun onFailure(call: Call<BrowseGenreCollectionResponse>, t: Throwable) {
                    mIOutput.getBrowseGenreCollectionFailureError()
                }

                override fun onResponse(call: Call<BrowseGenreCollectionResponse>, response: retrofit2.Response<BrowseGenreCollectionResponse>) {
                    val responseBody = response.body()
                    val code = response.code()
                    // Only status 200 with a body counts as success. A 200 with a null body is
                    // reported as an error with code 200, and any other code, for example 401,
                    // goes to the error output with the raw response for the caller to inspect.
                    when (code) {
                        200 -> {
                            responseBody?.let {
                                mIOutput.getBrowseGenreCollectionOutput(it)
                            } ?: mIOutput.getBrowseGenreCollectionOutputError(code,response)
                        }
                        else -> {
                            mIOutput.getBrowseGenreCollectionOutputError(code, response)
                        }
                    }
                }
            })
    }

    override fun sendAnalytics(constantAnalytics: Analytics) {
        AnalyticsSender.trackEventCustom(constantAnalytics)
    }

     override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
         CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
     }

    /**
     * A null message is sent as an empty string, and the error code picks the overload. With a
     * code, for example 404, the code goes along with the message; without one the report leaves
     * it out. Both forms are tagged with the service name algolia.
     */
    override fun sendSentryError(errorMessage: String?, errorCode: Int?, sentryLevel: SentryLevel) {
        val errorMsg = errorMessage ?: ""
        errorCode?.let { typeError->
            CrashlyticsSender.sendSentryMessageExternalServices(
                "algolia",
                errorMsg,
                typeError,
                sentryLevel)
        } ?:
        CrashlyticsSender.sendSentryMessageExternalServices(
            "algolia",
            errorMsg,
            sentryLevel)
    }

    override fun getUserDataFromGoogle(completedTask: Task<GoogleSignInAccount>){
       try {
           // getResult with ApiException::class.java throws that exception when the sign-in task
           // failed, which sends control to the catch below instead of the success output.
           val account = completedTask.getResult(ApiException::class.java)
           mIOutput.getUserDataFromGoogleOutput(account)
       } catch (e: ApiException) {
           Log.e("failed code=", e.statusCode.toString())
           // Every failure is reported, so the loader stops, as in the login sheet
           mIOutput.getUserDataFromGoogleError()
       }
   }

    override fun getUserDataFromFacebook(callbackManager: CallbackManager){
        // This only registers the callback on the shared LoginManager. Results arrive when the
        // given CallbackManager is fed the sign-in activity result, so the callback has to be
        // registered before the Facebook login starts.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    mIOutput.getUserDataFromFacebookOutput(result)
                }
                // A cancelled Facebook login calls no output, so the caller hears nothing back.
                override fun onCancel() {

                }
                override fun onError(error: FacebookException) {
                    mIOutput.getUserDataFromFacebookError()
                }
            }
        )
    }

    override fun postLoginFacebookAccessToken(loginAccessTokenRequest: LoginAccessTokenFacebookRequest) {
        RestClient.getInstanceAuth()
            .postLoginAccessTokenFacebook(loginAccessTokenRequest)
            .enqueue(object : Callback<AccessTokenResponse> {
                override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                    mIOutput.postLoginRRSSFailureError()
                }

                override fun onResponse(call: Call<AccessTokenResponse>, response: retrofit2.Response<AccessTokenResponse>) {
                    val code = response.code()
                    val responseBody = response.body()
                    when (code) {
                        // The auth service answers a successful token exchange with 201, not 200.
                        // A 200 reply, a 201 without a body, or any other code goes to
                        // postLoginRRSSOutputError.
                        201 -> {
                            responseBody?.let {
                                mIOutput.postLoginRRSSOutput(it)
                            } ?: mIOutput.postLoginRRSSOutputError(code,response)
                        }
                        else -> {
                            mIOutput.postLoginRRSSOutputError(code, response)
                        }
                    }
                }
            })
    }

    /**
     * Uses the same status mapping and the same outputs as the Facebook exchange, so the receiver
     * cannot tell the two providers apart from these callbacks.
     */
    override fun postLoginGoogleAccessToken(loginAccessTokenRequest: LoginAccessTokenGoogleRequest) {
        RestClient.getInstanceAuth()
            .postLoginAccessTokenGoogle(loginAccessTokenRequest)
            .enqueue(object : Callback<AccessTokenResponse> {
                override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                    mIOutput.postLoginRRSSFailureError()
                }

                override fun onResponse(call: Call<AccessTokenResponse>, response: retrofit2.Response<AccessTokenResponse>) {
                    val code = response.code()
                    val responseBody = response.body()
                    when (code) {
                        201 -> {
                            responseBody?.let {
                                mIOutput.postLoginRRSSOutput(it)
                            } ?: mIOutput.postLoginRRSSOutputError(code,response)
                        }
                        else -> {
                            mIOutput.postLoginRRSSOutputError(code, response)
                        }
                    }
                }
            })
    }

    override fun getProfile(responseLoginMail: AccessTokenResponse) {
        RestClient.getInstanceUser()
            .getProfile("Bearer ${responseLoginMail.accessToken}")
            .enqueue(object : Callback<ProfileResponse> {
                override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                    mIOutput.getProfileFailureError()
                }

                override fun onResponse(call: Call<ProfileResponse>, response: retrofit2.Response<ProfileResponse>) {
                    val responseBody = response.body()
                    val code = response.code()
                    // Success is 200 with a body. The original login response travels with the
                    // profile to getProfileOutput so both can be used together.
                    when (code) {
                        200 -> {
                            responseBody?.let {
                                mIOutput.getProfileOutput(it, responseLoginMail)
                            } ?: mIOutput.getProfileOutputError(code,response)
                        }
                        else -> {
                            mIOutput.getProfileOutputError(code, response)
                        }
                    }
                }
            })
    }

    override fun saveUserDataLocal(userData: User) {
        val realm: Realm = Realm.getDefaultInstance()
        // Deleting every User inside the same transaction before inserting leaves only this User
        // stored, which is the one that getUserDataLocal's findFirst reads back.
        realm.beginTransaction()
        realm.delete(User::class.java)
        realm.insertOrUpdate(User(userData.id, userData.firstName, userData.lastName,userData.email, userData.gender, userData.birthdate, userData.profilePicture, userData.createdAt, userData.newAccount, userData.token, userData.refreshToken))
        realm.commitTransaction()
        realm.close()
        // The flag is raised only after the commit and close, so it is not set if the write throws
        // first.
        App.isReloadDiscovery = true
    }
}
