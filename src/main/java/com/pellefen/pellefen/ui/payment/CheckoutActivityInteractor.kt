/*
 * Reads the signed-in user's tokens from Realm and requests a title's entitlement from the user
 * API. Every result goes back to the output object passed to the constructor. The token lookup
 * answers synchronously, before its Realm instance is closed. The ticket request is queued with
 * Retrofit and answers later from its callback.
 */
package com.pellefen.pellefen.ui.payment

import android.util.Log
import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.ui.context
import io.realm.Realm
import io.sentry.SentryLevel
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckoutActivityInteractor(private val mIOutput: CheckoutActivityContract.InteractorOutputs) :
        CheckoutActivityContract.Interactor {

    override fun sendAnalyticData() {
    }

    override fun getTokensFromUser(url: String) {
        // Realm is initialised here when it has no default configuration, because
        // getDefaultInstance throws if Realm was never initialised.
        if (Realm.getDefaultConfiguration() == null) {
            Realm.init(context)
        }

        val realm = Realm.getDefaultInstance()
        val userData = realm.where(User::class.java).findFirst()

        // The output runs before close because the User is a managed Realm object, and it cannot
        // be read once its Realm is closed.
        mIOutput.getTokensOutput(userData, url)

        realm.close()

    }

    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }


    override fun getUserTicket(titleId: String, media: Media, episodes: Episodes?) {
        Log.e("API", "getUserTicket")
        var token = ""

        // Unlike getTokensFromUser, this does not initialise Realm, so Realm must already be set
        // up. The token is copied into a plain String so it outlives the closed instance.
        val realm = Realm.getDefaultInstance()
        val user = realm.where(User::class.java).findFirst()
        // A missing user or token gives an empty token instead of stopping the request.
        token = user?.token ?: ""

        realm.close()

        val callApi: Call<Entitlement> = RestClient.getInstanceUser().getUserTicket("Bearer "+token, titleId)

        callApi.enqueue(object : Callback<Entitlement> {
            override fun onResponse(call: Call<Entitlement>, response: Response<Entitlement>) {
                val ticket = response.body()
                val codeResponse = response.code()

                // Only exactly 200 with a body counts as success. For example, a 201 with a body
                // still goes to getUserTicketOutputError.
                if (codeResponse == 200) {
                    if (ticket != null) {
                        //data there
                        mIOutput.getUserTicketOutput(ticket, media, episodes)

                    } else {
                        //error
                        mIOutput.getUserTicketOutputError(codeResponse,response)
                    }
                } else {
                    //error
                    mIOutput.getUserTicketOutputError(codeResponse,response)
                }
            }

            override fun onFailure(call: Call<Entitlement>, t: Throwable) {
                // A transport failure has no HTTP response, so it is reported as 422 with an
                // empty error body, on the HTTP-error path.
                mIOutput.getUserTicketOutputError(422, Response.error(422, "".toResponseBody()))
            }
        })
    }

}
