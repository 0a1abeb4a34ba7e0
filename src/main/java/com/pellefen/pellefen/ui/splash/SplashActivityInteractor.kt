/*
 * Performs the splash screen's network and storage work and reports each result to the presenter
 * through InteractorOutputs. The genders and catalog requests are asynchronous Retrofit calls, and
 * each one ends in exactly one output callback: success, error response, or transport failure.
 * saveGenders writes the genders response into the default Realm.
 */
package com.pellefen.pellefen.ui.splash

import com.pellefen.pellefen.crashlytics.CrashlyticsSender
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.RestClient
import com.pellefen.pellefen.network.response.CatalogResponse
import com.pellefen.pellefen.network.response.GendersResponse
import com.pellefen.pellefen.realm.Gender
import io.realm.Realm
import io.sentry.SentryLevel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivityInteractor( private val mIOutput: SplashActivityContract.InteractorOutputs ) : SplashActivityContract.Interactor {

    override fun getGenders() {
        RestClient.instanceUser.getGenders()
            .enqueue(object : Callback<GendersResponse> {
                override fun onFailure(call: Call<GendersResponse>, t: Throwable) {
                    mIOutput.getGendersFailureError()
                }

                override fun onResponse(call: Call<GendersResponse>, response: Response<GendersResponse>) {
                    val responseGenders = response.body()
                    val responseCode = response.code()
                    // A 200 with a null body is treated as an error response, the same as any
                    // non-200 code.
                    when (responseCode) {
                        200 -> {
                            responseGenders?.let { mIOutput.getGendersOutput(it) }
                                    ?: mIOutput.getGendersOutputError(responseCode, response)
                        }
                        else -> {
                            mIOutput.getGendersOutputError(responseCode, response)
                        }
                    }
                }
            })
    }

    override fun saveGenders(responseGenders: GendersResponse) {
        val realm: Realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // All stored Gender rows are removed first, so the table ends up holding only this
        // response; if genders is null, it is simply left empty.
        realm.delete( Gender::class.java )
        responseGenders.genders?.let { realm.insertOrUpdate(it) }
        realm.commitTransaction()
        // The Realm instance comes from getDefaultInstance here and is closed once the transaction
        // is committed.
        realm.close()
    }

    override fun getCatalog() {
        RestClient.instanceCatalogue.getCatalog()
            .enqueue(object : Callback<CatalogResponse>{
                override fun onFailure(call: Call<CatalogResponse>, t: Throwable) {
                    mIOutput.getCatalogFailureError()
                }
                override fun onResponse(call: Call<CatalogResponse>, response: Response<CatalogResponse>) {
                    val responseCatalog = response.body()
                    val responseCode = response.code()
                    when (responseCode) {
                        200 -> {
                            // Success needs both a body and a non-null tenantId; a missing
                            // tenantId makes the inner let return null, so the elvis reports an
                            // error with code 200.
                            responseCatalog?.let { responseCatalog.tenantId?.let { mIOutput.getCatalogOutput(it) } }
                                ?: mIOutput.getCatalogOutputError(responseCode, response)
                        }
                        else -> { mIOutput.getCatalogOutputError(responseCode, response) }
                    }
                }
            })
    }

    override fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel) {
        // The Sentry report is delegated to CrashlyticsSender with the level the caller chose.
        CrashlyticsSender.sendSentryMessageApiCustom(error, sentryLevel)
    }
}
