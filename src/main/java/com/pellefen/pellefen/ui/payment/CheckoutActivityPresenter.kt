/*
 * Drives the checkout screen. It maps clicked view ids to view or router actions, builds the
 * checkout page address and sets cookies for it before the web view loads it. It also turns an
 * entitlement result into navigation toward the player. The presenter is itself the interactor's
 * output, so the interactor made here calls back into this object. The cast of the Activity
 * requires the host to implement the View interface.
 */
package com.pellefen.pellefen.ui.payment

import android.app.Activity
import android.webkit.CookieManager
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Offer
import com.pellefen.pellefen.realm.User
import com.pellefen.pellefen.utils.qualifyResponseErrorDefault
import io.sentry.SentryLevel
import retrofit2.Response
import java.util.Locale

class CheckoutActivityPresenter(private val activity: Activity) :
        CheckoutActivityContract.Presenter,
        CheckoutActivityContract.InteractorOutputs {

    private var mView: CheckoutActivityContract.View = activity as CheckoutActivityContract.View
    private var mInteractor: CheckoutActivityContract.Interactor = CheckoutActivityInteractor(this)
    private var mRouter: CheckoutActivityRouter = CheckoutActivityRouter(activity)

    override fun setInitializeView() {
        mView.showInitializeView()
    }

    override fun getUserTicket(titleId: String, media: Media, episodes: Episodes?) {
        mInteractor.getUserTicket(titleId, media, episodes)
    }

    override fun buildWebViewData(offer: Offer, media: Media) {



        // For example, with media.id "m1", offer.type "Season" and offer.mediaId "s9", the result
        // is the configured base followed by "payments/titles/m1/seasons/s9/checkout".
        val checkoutURL = activity.getString(R.string.checkout_url) + "payments/titles/"+ media.id + "/" + (offer.type?.lowercase(Locale.ROOT))  + "s/" +offer.mediaId+ "/checkout"
        // The URL only passes through the interactor and comes back in getTokensOutput, which
        // loads it once the tokens are known.
        mInteractor.getTokensFromUser(checkoutURL)

    }

    /**
     * The option is a clicked view id. Both back buttons close plainly, and ids not listed are
     * ignored.
     */
    override fun onClickListener(option: Int) {

        when (option) {
            R.id.btnCheckoutBack -> mRouter.closeCheckout()
            R.id.btnBack -> mRouter.closeCheckout()
            R.id.btnCheckoutTicket -> mRouter.closeCheckout(true)
            R.id.btnGoCheckout -> mView.preparingDataForPayment(false)
            R.id.btnGoCheckoutSeason -> mView.preparingDataForPayment(true)
        }

    }

    override fun goToPlayer(media: Media, episode: Episodes?) {
        mRouter.navigateJwPlayer(media, episode)
    }

    /**
     * With no stored user, both tokens are null, and the templates below write the text "null"
     * into the cookie values.
     */
    override fun getTokensOutput(userData: User?, url: String) {
        val token = userData?.token
        val refreshToken = userData?.refreshToken


        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.acceptCookie()

        // The cookies are set before loadWebView so that the page's first request already carries
        // the session.
        cookieManager.setCookie(url, "appType=mobile;")
        cookieManager.setCookie(url, "accessToken=$token;")
        cookieManager.setCookie(url, "refreshToken=$refreshToken")

        // The mobile marker is also set for a fixed external payment domain, whatever the checkout
        // URL is.
        cookieManager.setCookie("https://www.mercadopago.cl", "appType=mobile;")


        // A plain "?" is correct because the URL from buildWebViewData carries no query of its
        // own.
        mView.loadWebView("$url?rqp_platform=mobile")

    }

    /**
     * The entitlement is stored on the media first, so the router's JSON form of the media
     * includes it.
     */
    override fun getUserTicketOutput(entitlement: Entitlement, media: Media, episodes: Episodes?) {
        media.entitlement = entitlement
        goToPlayer(media, episodes)
    }

    /**
     * The classified error's errorSentrySend flag decides whether it is reported at ERROR level.
     * This path does not navigate.
     */
    override fun getUserTicketOutputError(errorCode: Int, response: Response<Entitlement>) {
        val errorApi = qualifyResponseErrorDefault(response, errorCode, activity)

        if (errorApi.errorSentrySend) {
            //send to sentry
            mInteractor.sendSentryError(errorApi, SentryLevel.ERROR)
        }


    }

}
