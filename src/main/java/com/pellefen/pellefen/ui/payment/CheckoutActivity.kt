/*
 * Shows a checkout screen for a media item or one of its episodes, then runs the payment as a web
 * page inside a WebView. onCreate creates the presenter, keeps the launching intent and calls
 * setInitializeView. showInitializeView decodes media, episodes and monetization from the intent's
 * JSON extras and fills in the poster, the titles and the price buttons. The buttons report to the
 * presenter through onClickListener, while preparingDataForPayment and loadWebView are the View
 * methods for the payment step. The finished page URL decides whether the success or failure panel
 * appears, and it sets the app-wide App.isReloadContinueWatching flag that changes what the back
 * button does.
 */
package com.pellefen.pellefen.ui.payment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.ActivityCheckoutBinding
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.setSafeOnClickListener

/**
 * The presenter is handed this activity in onCreate and talks back to it only through the
 * CheckoutActivityContract.View methods.
 */
class CheckoutActivity : AppCompatActivity(), CheckoutActivityContract.View {

    /**
     * Inflated on first access, which is setContentView in onCreate; every later view lookup
     * reuses this same binding.
     */
    private val bView by lazy {ActivityCheckoutBinding.inflate(layoutInflater)}
    /**
     * Assigned in onCreate before setInitializeView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: CheckoutActivityContract.Presenter

    private var monetization: Monetization? = null
    /**
     * Stays null unless mediaType is "EPISODE"; that null is what showInitializeView and
     * preparingDataForPayment test to choose the single-item path over the episode path.
     */
    var episodes: Episodes? = null
    var media: Media = Media()
    /**
     * Set from the launch intent in onCreate before setInitializeView, and read only in
     * showInitializeView.
     */
    private var data : Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(bView.root)

        mPresenter = CheckoutActivityPresenter(this)
        data = intent

        mPresenter.setInitializeView()
    }

    override fun showInitializeView() {
        with(bView) {

            btnBack.setSafeOnClickListener {
                // While the payment page is showing and no success page has set the flag, back
                // returns to the checkout panel and hides both result boxes; from the checkout
                // panel, or after a success, the presenter handles it.
                if (lyWebview.visibility == View.VISIBLE && !App.isReloadContinueWatching) {
                    lyCheckout.visibility = View.VISIBLE
                    lyWebview.visibility = View.GONE
                    boxCheckoutButtonsFailure.visibility = View.GONE
                    boxCheckoutButtonsSuccess.visibility = View.GONE
                } else {
                    mPresenter.onClickListener(R.id.btnBack)
                }
            }

            data?.let {
                // The monetization and episode JSON are read only when videoMedia exists; without
                // it, all three strings stay empty.
                var videoMonetization = ""
                var videoEpisodes = ""
                val videoMedia = it.getStringExtra("videoMedia")?.let { s1 ->

                    videoMonetization = it.getStringExtra("monetization") ?: ""
                    videoEpisodes = it.getStringExtra("episodeMedia") ?: ""

                    s1
                } ?: ""

                // Only "EPISODE" also decodes episodes; any other mediaType leaves episodes null,
                // and a missing mediaType skips decoding entirely.
                it.getStringExtra("mediaType")?.let { media_type ->

                    when(media_type) {
                        "EPISODE" -> {
                            this@CheckoutActivity.media = Gson().fromJson(videoMedia, Media::class.java)
                            this@CheckoutActivity.episodes= Gson().fromJson(videoEpisodes, Episodes::class.java)
                            this@CheckoutActivity.monetization= Gson().fromJson(videoMonetization, Monetization::class.java)
                        }
                        else -> {
                            this@CheckoutActivity.media = Gson().fromJson(videoMedia, Media::class.java)
                            this@CheckoutActivity.monetization= Gson().fromJson(videoMonetization, Monetization::class.java)
                        }
                    }
                }
            }

            // On the episode path, btnGoCheckout sells the single episode at its own offer price,
            // and the season box sells the whole season at the monetization offer price.
            if (episodes != null) {

                // The poster is the first asset typed "poster_v"; if there is none, the run block
                // below shows the failure gradient instead.
                media.assets?.find { it.type == "poster_v" }?.let { poster ->

                    Glide.with(context)
                        .load(poster.url)
                        .timeout(3000)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivCheckout.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                tvCheckoutName.text = episodes?.name
                                // Returning false lets Glide carry on with its own handling of the
                                // failure.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                tvCheckoutName.text = episodes?.name
                                // Returning false lets Glide put the drawable into ivCheckout
                                // itself.
                                return false
                            }
                        })
                        .into(ivCheckout)
                } ?: run {
                    // With no poster, this branch sets both titles directly, because no Glide
                    // callback will run.
                    ivCheckout.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                    tvTitleCheckout.text = media.name
                    tvCheckoutName.text = episodes?.name
                }

                btnGoCheckout.text = episodes?.offer?.priceLabel
                btnGoCheckout.setSafeOnClickListener {
                    mPresenter.onClickListener(R.id.btnGoCheckout)
                }

                boxSeasonCheckout.visibility = View.VISIBLE
                btnGoCheckoutSeason.text = monetization?.offer?.priceLabel
                btnGoCheckoutSeason.setSafeOnClickListener {
                    mPresenter.onClickListener(R.id.btnGoCheckoutSeason)
                }
            } else {

                // On the non-episode path there is only one price button, priced from
                // monetization, and the season box keeps its layout visibility.
                media.assets?.find { it.type == "poster_v" }?.let { poster ->

                    Glide.with(context)
                        .load(poster.url)
                        .timeout(3000)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivCheckout.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                tvCheckoutName.text = media.name
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                tvCheckoutName.text = media.name
                                return false
                            }
                        })
                        .into(bView.ivCheckout)
                } ?: run {
                    ivCheckout.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                    tvTitleCheckout.text = media.name
                }

                btnGoCheckout.text = monetization?.offer?.priceLabel
                btnGoCheckout.setSafeOnClickListener {
                    mPresenter.onClickListener(R.id.btnGoCheckout)
                }
            }
        }
    }

    /**
     * isSeason picks the season (monetization) offer over the episode's own offer. If there are no
     * episodes, or the chosen offer is null, it falls back to media.monetization.offer; for
     * example, an episode with a null ep.offer and isSeason false is priced from
     * media.monetization. If every offer is null, nothing happens.
     */
    override fun preparingDataForPayment(isSeason: Boolean) {

        episodes?.let { ep ->

            (if (isSeason) monetization?.offer else ep.offer)?.let { offer ->

                mPresenter.buildWebViewData(offer, media)

                // Returns from preparingDataForPayment itself, not just from the lambda, so the
                // fallback below does not also build a second request.
                return
            }
        }

        media.monetization?.offer?.let { offer ->
            mPresenter.buildWebViewData(offer, media)
        }
    }

    /**
     * Swaps from the checkout panel to the WebView and loads the payment URL with JavaScript
     * enabled.
     */
    override fun loadWebView(url: String) {

        with(bView) {

            lyCheckout.visibility = View.GONE
            lyWebview.visibility = View.VISIBLE

            wvCheckout.settings.javaScriptEnabled = true
            wvCheckout.settings.setSupportZoom(false)
            // A new client is installed on each call, so only the latest client's callbacks run.
            wvCheckout.webViewClient = object : WebViewClient() {

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    Log.e("urlLoading", request?.url.toString())
                    wvCheckout.scrollY = 250
                    // Returning false lets the WebView load every navigation itself; the 250-pixel
                    // scroll is reapplied on each one.
                    return false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    Log.e("URL FINISHED", url.toString())
                    wvCheckout.scrollY = 250

                    // The outcome is found by substring, with "/success" tested first, so a URL
                    // containing both paths counts as a success. A URL with neither leaves the
                    // panels as they are.
                    url?.let { it ->
                        if (it.contains("/success")) {

                            // With the flag set to true, the back button goes to the presenter
                            // instead of reopening the checkout panel.
                            App.isReloadContinueWatching = true

                            boxCheckoutButtonsFailure.visibility = View.GONE
                            boxCheckoutButtonsSuccess.visibility = View.VISIBLE

                            // The Watch id is the episode id, else the series' first episode, else
                            // the movie id; if all of these are null, the tap does nothing.
                            btnCheckoutWatch.setSafeOnClickListener {
                                (episodes?.id ?: media.series?.firstEpisode ?: media.movie?.id)?.let { id ->
                                    mPresenter.getUserTicket(id, media, episodes)
                                }
                            }

                            btnCheckoutTicket.setSafeOnClickListener {
                                mPresenter.onClickListener(R.id.btnCheckoutTicket)
                            }
                        }
                        else if (it.contains("/failure")) {

                            // Clearing the flag keeps the back button returning to the checkout
                            // panel.
                            App.isReloadContinueWatching = false

                            view?.isFocusable = false
                            view?.isFocusableInTouchMode = false
                            // Swallow move events so the failure page can't be scrolled
                            view?.setOnTouchListener(OnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE })

                            boxCheckoutButtonsSuccess.visibility = View.GONE
                            boxCheckoutButtonsFailure.visibility = View.VISIBLE

                            btnCheckoutBack.setSafeOnClickListener {
                                mPresenter.onClickListener(R.id.btnCheckoutBack)
                            }

                            // Retry only switches the panels back and does not reload anything; a
                            // new attempt goes through btnGoCheckout and the presenter again.
                            btnCheckoutRetry.setSafeOnClickListener {
                                lyCheckout.visibility = View.VISIBLE
                                lyWebview.visibility = View.GONE
                                boxCheckoutButtonsFailure.visibility = View.GONE
                                boxCheckoutButtonsSuccess.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // The load starts after the client is set, so the first page's callbacks reach it.
            wvCheckout.loadUrl(url)
        }
    }
}
