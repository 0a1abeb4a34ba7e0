/*
 * Declares the roles in the splash screen's view–presenter–interactor–router split. The view and
 * router take orders from the presenter, and the interactor reports each network outcome back
 * through InteractorOutputs, which the presenter implements.
 */
package com.pellefen.pellefen.ui.splash

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.CatalogResponse
import com.pellefen.pellefen.network.response.GendersResponse
import io.sentry.SentryLevel
import retrofit2.Response

interface SplashActivityContract {
    /**
     * Each request has a success, an error-response and a failure callback; the error-response
     * forms carry the HTTP code and raw Response.
     */
    interface InteractorOutputs {
        fun getGendersOutput(responseGenders: GendersResponse)
        fun getGendersOutputError(responseCode: Int, response: Response<GendersResponse>)
        fun getGendersFailureError()
        fun getCatalogOutput(tenantId: String)
        fun getCatalogFailureError()
        fun getCatalogOutputError(errorCode: Int, response: Response<CatalogResponse>)
    }
    interface Interactor {
        fun getGenders()
        fun saveGenders(responseGenders: GendersResponse)
        fun getCatalog()
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
    }
    /**
     * Presenter.showInitializeView starts data loading, whereas View.showInitializeView runs the
     * logo animation.
     */
    interface Presenter {
        fun showInitializeView()
        fun nextView()
    }
    interface Router {
        fun nextView()
    }
    interface View {
        fun showInitializeView()
    }
}
