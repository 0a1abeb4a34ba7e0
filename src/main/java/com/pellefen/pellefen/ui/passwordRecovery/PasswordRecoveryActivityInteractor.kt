/*
 * Sends the forgot-password request asynchronously through the auth Retrofit client. Each result
 * goes to one of three output callbacks: success with a body, an error response, or a transport
 * failure. It also forwards classified API errors to the Sentry reporting helper.
 */
package com.pellefen.pellefen.ui.passwordRecovery

import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.request.PasswordForgotRequest
import com.pellefen.pellefen.network.response.PasswordForgotResponse
import io.sentry.SentryLevel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasswordRecoveryActivityInteractor(private val mIOutput: PasswordRecoveryActivityContract.InteractorOutputs) : PasswordRecoveryActivityContract.Interactor {

    override fun postPasswordForgot(passwordForgotRequest: PasswordForgotRequest) {
        RestClient.instanceAuth.postPasswordForgot(passwordForgotRequest).enqueue(object : Callback<PasswordForgotResponse> {

            override fun onResponse(call: Call<PasswordForgotResponse>, response: Response<PasswordForgotResponse>) {
                val responseCode: Int = response.code()
                val responseData: PasswordForgotResponse? = response.body()

                // Only a 200 with a parsed body counts as success. A 200 with a null body, and any
                // other code such as 201 or 404, takes the error path with the raw response.
                if (responseCode == 200) {
                    // The email comes from the captured request, so the success text can name the
                    // address it was sent to.
                    if (responseData != null) mIOutput.postPassForgotOutput(responseData, passwordForgotRequest.email)
                    else mIOutput.postPassForgotOutputError(responseCode, response)

                } else mIOutput.postPassForgotOutputError(responseCode, response)
            }

            // Reached when no HTTP response is obtained, for example on a network or conversion
            // exception, so there is no code to pass on.
            override fun onFailure(call: Call<PasswordForgotResponse>, t: Throwable) {
                mIOutput.postPassForgotFailureError()
            }
        })
    }

    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel){
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }
}
