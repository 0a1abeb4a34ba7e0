/*
 * Defines the checkout screen as a view, presenter, interactor and router that talk only through
 * these interfaces. The presenter takes view events and asks the interactor for stored tokens or
 * an entitlement ticket. The interactor answers later through InteractorOutputs, which the
 * presenter implements. The router then moves the user out of checkout, either to the main screen
 * or on toward playback.
 */
package com.pellefen.pellefen.ui.payment

import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Offer
import com.pellefen.pellefen.realm.User
import io.sentry.SentryLevel
import retrofit2.Response

interface CheckoutActivityContract {
    interface View {
        fun showInitializeView()
        fun preparingDataForPayment(isSeason: Boolean)
        fun loadWebView(url: String)
    }

    interface Presenter {
        fun setInitializeView()
        fun buildWebViewData(offer: Offer, media: Media)
        fun onClickListener(option: Int)
        fun goToPlayer(media: Media, episode: Episodes?)
        fun getUserTicket(titleId: String, media: Media, episodes: Episodes?)
    }

    interface Router {
        /**
         * The default of false means a plain close. True also returns to the main screen with the
         * ticket flags set.
         */
        fun closeCheckout(isToTicket: Boolean = false)
        fun navigateJwPlayer(title: Media, episode: Episodes?)
    }

    interface Interactor {
        fun sendAnalyticData()
        fun getTokensFromUser(url: String)
        fun sendSentryError(error: ErrorApi, sentryLevel: SentryLevel)
        fun getUserTicket(titleId: String, media: Media, episodes: Episodes?)
    }

    interface InteractorOutputs {
        fun getTokensOutput(userData: User?, url: String)
        fun getUserTicketOutput(entitlement: Entitlement, media: Media, episodes: Episodes?)
        /**
         * The raw response travels with the code so the receiver can classify the failure from its
         * error body.
         */
        fun getUserTicketOutputError(errorCode: Int, response: Response<Entitlement>)
    }
}
