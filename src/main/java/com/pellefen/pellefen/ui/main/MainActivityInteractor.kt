/*
 * Connects the main screen's presenter to local Realm storage, the profile REST endpoint,
 * analytics and Sentry reporting. patchUserData looks up a gender id in Realm, formats the
 * birthdate and sends the PATCH asynchronously. It reports the outcome to mIOutput. On success the
 * presenter calls updateProfile, which writes the returned fields back onto the first stored User.
 * Methods that touch Realm open the default instance themselves and close it before returning.
 */
package com.pellefen.pellefen.ui.main

import android.util.Log
import com.pellefen.pellefen.analytics.AnalyticsSender
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.UpdateDataRequest
import com.pellefen.pellefen.network.response.ProfileResponse
import com.pellefen.pellefen.realm.Gender
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.main.MainActivityContract.Interactor
import com.pellefen.pellefen.ui.main.MainActivityContract.InteractorOutputs
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.toDateFormat
import io.realm.Realm
import io.sentry.SentryLevel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityInteractor(private val mIOutput: InteractorOutputs) : Interactor {
    override fun sendAnalytics(constantAnalytics: Analytics) {
        AnalyticsSender.trackEventCustom(constantAnalytics)
    }

    /**
     * Returns the token of the first stored User, or null when no User exists or its token is
     * null; the also block closes the Realm only after the token has been read.
     */
    override fun getUserToken(): String? {
        val realm = Realm.getDefaultInstance()
        return realm.let {
            realm.where(User::class.java).findFirst()
        }?.token.also { realm.close() }
    }

    override fun patchUserData(accessToken: String, age: String, gender: String) {
        var objGenderOrNull: Gender? = null
        val realm = Realm.getDefaultInstance()
        // Falls back to the given gender name when no stored gender id matches
        val genderId = realm.let {
            // Matches the stored Gender by exact name; when several match, findFirst takes the
            // first.
            objGenderOrNull =
                realm.where(Gender::class.java).equalTo("name", gender).findFirst()
            objGenderOrNull?.id
        } ?: gender
        // The Realm is closed before the request is sent, so the callbacks below use no Realm
        // objects.
        realm.close()
        val dateOrDataInput = age.toDateFormat("dd-MM-yyyy")
        val requestData = UpdateDataRequest(genderId, dateOrDataInput)
        // enqueue returns at once; the result arrives later in one of the two callbacks.
        RestClient
            .getInstanceUser()
            .patchUserData("Bearer $accessToken", requestData)
            .enqueue(object : Callback<ProfileResponse> {
                // Reached when no HTTP response was received, for example on a network error; only
                // a generic failure is reported, without details.
                override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                    mIOutput.getProfileFailureError()
                    Log.e("onFailure", t.toString())
                }

                override fun onResponse(
                    call: Call<ProfileResponse>,
                    response: Response<ProfileResponse>
                ) {
                    val data = response.body()
                    val responseCode: Int = response.code()
                    Log.e("onResponse body", data.toString())
                    // Only a 200 with a non-null body counts as success; a 200 with an empty body
                    // and any other status, including other 2xx codes, go to getProfileOutputError
                    // with the raw response.
                    when (responseCode) {
                        200 -> if (data != null) {
                            mIOutput.getProfileOutput(data)
                        } else {
                            mIOutput.getProfileOutputError(responseCode, response)
                        }
                        else -> {
                            mIOutput.getProfileOutputError(responseCode, response)
                        }
                    }
                }
            }
            )
    }

    /**
     * Copies the non-null birthdate and gender onto the first stored User in one transaction; null
     * fields keep their stored values, and with no User the transaction commits without changes.
     */
    override fun updateProfile(dataProfileResponse: ProfileResponse) {
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()
        realm.beginTransaction()
        user?.apply {
            dataProfileResponse.birthdate?.let { birthdate = it }
            dataProfileResponse.gender?.let { gender = it }
        }
        user?.let { realm.insertOrUpdate(user) }
        realm.commitTransaction()
        realm.close()
    }

    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }
}
