/*
 * Drives the splash startup sequence: request genders, then always request the catalog, then
 * always tell the view to animate, and finally route onward. Every genders outcome leads to
 * getCatalog, and every catalog outcome leads to mView.showInitializeView, so network errors never
 * stop the splash. Errors are qualified into ErrorApi and sent to Sentry only when errorSentrySend
 * is set.
 */
package com.pellefen.pellefen.ui.splash

import android.app.Activity
import android.util.Log
import com.pellefen.pellefen.network.response.CatalogResponse
import com.pellefen.pellefen.network.response.GendersResponse
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import io.sentry.SentryLevel
import retrofit2.Response

class SplashActivityPresenter(activity: Activity): SplashActivityContract.Presenter, SplashActivityContract.InteractorOutputs {

    private val activity: Activity

    private val mView: SplashActivityContract.View
    private val mInteractor: SplashActivityContract.Interactor
    private val mRouter: SplashActivityContract.Router

    init {
        this.activity = activity
        this.mInteractor = SplashActivityInteractor(this)
        // The activity must implement SplashActivityContract.View, or this cast throws when the
        // presenter is built.
        this.mView = activity as SplashActivityContract.View
        this.mRouter = SplashActivityRouter(activity)
    }

    override fun showInitializeView() {
        // This code is for get the genders from API. Get the Catalog will be in the getGendersOutput function
        mInteractor.getGenders()
    }

    override fun nextView() {
        mRouter.nextView()
    }

    override fun getCatalogOutput(tenantId: String) {
        Log.i("Tenant ID", tenantId)
        // The tenant ID is stored in App.tenantId before the view is told to animate.
        App.tenantId = tenantId
        mView.showInitializeView()
    }

    override fun getCatalogFailureError() {
        mView.showInitializeView()
    }

    override fun getCatalogOutputError(errorCode: Int, response: Response<CatalogResponse>) {
        // The try/catch ensures that a failure while qualifying or reporting the error still lets
        // the splash move on.
        try {
            val errorApi = response.qualifyResponseErrorDefault(errorCode, activity )
            if (errorApi.errorSentrySend) { mInteractor.sendSentryError(errorApi, SentryLevel.ERROR) }
        } catch (e: Exception) { e.printStackTrace() }
        mView.showInitializeView()
    }

    override fun getGendersOutput(responseGenders: GendersResponse) {
        mInteractor.saveGenders(responseGenders)
        mInteractor.getCatalog()
    }

    override fun getGendersOutputError(responseCode: Int, response: Response<GendersResponse>) {
        // Error qualification needs the activity, so it is skipped once the activity is destroyed;
        // the catalog request still goes out either way.
        when (activity.isDestroyed) {
            true -> { }
            false -> {
                val errorApi = response.qualifyResponseErrorDefault(responseCode, activity)
                if (errorApi.errorSentrySend) { mInteractor.sendSentryError(errorApi, SentryLevel.ERROR) }
            }
        }

        mInteractor.getCatalog()
    }

    override fun getGendersFailureError() {
        mInteractor.getCatalog()
    }
}
