/*
 * Binds one discovery-collection card to a Media item in one of two modes. bindItemsTVOD shows a
 * price, an optional series badge and, when the entitlements list holds a ticket with the same id,
 * the remaining rental time in place of the price. An item whose id is "0" becomes a promotional
 * card whose click opens the TVOD info screen. bindItemsCategory only sets the poster, the title
 * fallback and a click handler that forwards the favorites list. Both methods load the poster_v
 * asset with Glide, keep the item name in nameVideo for the failure callback, and end by consuming
 * a pending deep link that matches the item id.
 */
package com.pellefen.pellefen.ui.discovery

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.TitleTicket
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.ui.deepLinkId
import com.pellefen.pellefen.ui.deepLinkName
import com.pellefen.pellefen.ui.deepLinkType
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showTVODInfo

/**
 * Views typed as nullable may be absent from the inflated layout, in which case findViewById
 * returns null, so every use of them goes through a safe call.
 */
class ViewHolderCollectionDiscovery(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvVideoTitleCategoryDiscovery: TextView =
        itemView.findViewById(R.id.tvVideoTitleCategoryDiscovery)

    val ivCategoryDiscovery: ImageView =
        itemView.findViewById(R.id.ivCategoryDiscovery)

    val cvMovieCategoryDiscovery: MaterialCardView =
        itemView.findViewById(R.id.cvMovieCategoryDiscovery)

    val cardTVODBadge : CardView? =
        itemView.findViewById(R.id.cardTVODBadge)

    val cardTVODDays : CardView? =
        itemView.findViewById(R.id.cardTVODDays)

    val tvTVODBadge : TextView? =
        itemView.findViewById(R.id.tvTVODBadge)

    val tvTVODDays : MaterialButton? =
        itemView.findViewById(R.id.tvTVODDays)

    val btnTvod : MaterialButton? =
        itemView.findViewById(R.id.btnTVOD)

    val tvTVODPrice : TextView? =
        itemView.findViewById(R.id.tvTVODPrice)

    /**
     * Name of the bound item, kept as a field so the Glide failure callback, which runs after bind
     * returns, can write it into the title; it is reset to empty for an unnamed item so a recycled
     * holder does not keep the previous name.
     */
    var nameVideo : String = ""

    /**
     * Binds in rental mode; entitlements is searched linearly by id, and the first ticket with a
     * matching id wins if ids repeat.
     */
    fun bindItemsTVOD(itemCategory: Media, position: Int, itemClick: AdapterCollectionDiscovery.ClickListenerCategory, entitlements: ArrayList<TitleTicket>) {

        // The price is shown by default and hidden further down only when an entitlement exists or
        // the card is promotional; a missing monetization, offer or label shows "No disponible".
        tvTVODPrice?.apply {
            visibility = View.VISIBLE
            var priceLabel = itemCategory.monetization?.offer?.priceLabel
            if (priceLabel == null) {
                priceLabel = "No disponible"
            }
            text = priceLabel
        }

        // The days card starts hidden on every bind so a recycled holder does not show a previous
        // item's rental time; only a found entitlement brings it back.
        cardTVODDays?.visibility = View.GONE

        // An id of "0" marks the promotional card instead of a real title
        if (itemCategory.id != "0") {
            cvMovieCategoryDiscovery.backgroundTintList = ContextCompat.getColorStateList(cvMovieCategoryDiscovery.context, R.color.dark_purple)

            btnTvod?.visibility = View.VISIBLE

            // The badge needs both the card and its text view; only SERIES items get the "Serie"
            // label, while any other type, e.g. MOVIE, gives empty text and so a hidden card.
            cardTVODBadge?.let { badge ->
                tvTVODBadge?.let { texBadge ->
                    badge.visibility = View.VISIBLE
                    texBadge.text = if (itemCategory.type == "SERIES") {
                        "Serie"
                    } else {
                        ""
                    }
                    if (texBadge.text.isEmpty()) {
                        badge.visibility = View.GONE
                    }
                }
            }

            // A matching ticket with a null entitlement is treated like no ticket, leaving the
            // price and button as set above.
            val entitlement = entitlements.firstOrNull { it.id == itemCategory.id }?.entitlement
            entitlement?.let {
                tvTVODPrice?.visibility = View.GONE
                btnTvod?.visibility = View.GONE
                cardTVODDays?.let { days ->
                    tvTVODDays?.let { textDays ->
                        days.visibility = View.VISIBLE
                        // When remaining is null the days card is still made visible but keeps
                        // whatever text and colours it had before.
                        it.remaining?.let { remaining ->
                            textDays.iconPadding = 4
                            textDays.text = it.remaining
                            // Highlight rentals that expire within hours
                            if (remaining.contains("hora", true)) {
                                days.backgroundTintList =
                                    ContextCompat.getColorStateList(days.context, R.color.danger_500)
                                textDays.iconTint =
                                    ContextCompat.getColorStateList(days.context, R.color.white)
                                textDays.setTextColor(
                                    ContextCompat.getColorStateList(
                                        days.context,
                                        R.color.white
                                    )
                                )
                            } else {
                                // Any remaining text without "hora" gets the yellow card with
                                // black icon and text.
                                days.backgroundTintList =
                                    ContextCompat.getColorStateList(
                                        days.context,
                                        R.color.yellow_tvod_500
                                    )
                                textDays.iconTint =
                                    ContextCompat.getColorStateList(days.context, R.color.black)
                                textDays.setTextColor(
                                    ContextCompat.getColorStateList(
                                        days.context,
                                        R.color.black
                                    )
                                )
                            }
                        }
                    }
                }
            }

            itemCategory.name?.let {
                nameVideo = it
            } ?: kotlin.run {
                nameVideo = ""
            }

            // Assets are checked in list order: a poster_v with a URL starts a Glide load into the
            // image view, while a poster_v without a URL and every asset of another type set the
            // failure gradient and write the name as the title.
            itemCategory.assets?.forEach {
                if (it.type == "poster_v") {
                    it.url?.let { image ->

                        Glide.with(context)
                            .load(image)
                            .timeout(3000)
                            .listener(object : RequestListener<Drawable?> {
                                // Returning false lets Glide go on with its own failure handling
                                // on the target; the name is shown over the gradient so the card
                                // still identifies the title.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    ivCategoryDiscovery
                                        .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                    tvVideoTitleCategoryDiscovery.text = nameVideo
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any,
                                    target: Target<Drawable?>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // The title text is cleared once the poster is ready, and
                                    // returning false lets Glide put the drawable into the image
                                    // view.
                                    tvVideoTitleCategoryDiscovery.text = ""
                                    return false
                                }
                            })
                            .into(ivCategoryDiscovery)
                    } ?: kotlin.run {
                        ivCategoryDiscovery.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                        itemCategory.name?.let {
                            tvVideoTitleCategoryDiscovery.text = it
                        }
                    }
                } else {
                    ivCategoryDiscovery
                        .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                    tvVideoTitleCategoryDiscovery.text = nameVideo
                }
            }

            // The real-title card reports an empty favorites list to the listener, unlike
            // bindItemsCategory.
            cvMovieCategoryDiscovery.setSafeOnClickListener {
                itemClick.itemClickCategory(itemCategory, arrayListOf(), position)
            }

            btnTvod?.visibility = View.GONE

        } else {
            // Promotional branch: rental details are hidden and the action button turns into a
            // "Conoce más" button with no icon on white.
            cardTVODDays?.visibility = View.GONE
            cardTVODBadge?.visibility = View.GONE
            itemCategory.name?.let {
                tvVideoTitleCategoryDiscovery.text = it
                // The image is cleared only when the item has a name; the promo image loaded below
                // then fills it.
                ivCategoryDiscovery.setImageDrawable(null)
            }
            cvMovieCategoryDiscovery.backgroundTintList = ContextCompat.getColorStateList(tvVideoTitleCategoryDiscovery.context, R.color.yellow_tvod_500)
            btnTvod?.apply {
                visibility = View.VISIBLE
                icon = null
                backgroundTintList = ContextCompat.getColorStateList(this.context, R.color.white)
                text = "Conoce más"
                setSafeOnClickListener {
                    context.showTVODInfo()
                }
                // A tap on the card is routed through the button, so both open the same info
                // screen.
                cvMovieCategoryDiscovery.setSafeOnClickListener {
                    this.performClick()
                }
            }

            // The promo image comes from a fixed remote address; on failure only the gradient is
            // set, so the name written above stays visible.
            Glide.with(context)
                .load("https://cdn.example/brands/app/estrenos-1/promo-image-mobile.jpg")
                .timeout(3000)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivCategoryDiscovery
                            .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        tvVideoTitleCategoryDiscovery.text = ""
                        return false
                    }
                })
                .into(ivCategoryDiscovery)

            // The price was made visible at the start of the bind, so it is hidden again here for
            // the promotional card.
            tvTVODPrice?.visibility = View.GONE
        }


        // Open the item a pending deep link points to, only once
        if (deepLinkId != null) {
            if (deepLinkId == itemCategory.id) {
                // The shared deep-link fields are cleared before the click, so neither the click
                // handler nor later binds of any holder act on the same link again.
                deepLinkId = null
                deepLinkName = null
                deepLinkType = null
                // performClick runs the card listener set earlier in this bind, so the match opens
                // exactly as a user tap would.
                cvMovieCategoryDiscovery.performClick()
            }
        }

    }

    /**
     * Binds in plain category mode: none of the TVOD views are touched, and assets other than
     * poster_v are skipped rather than setting the failure gradient.
     */
    fun bindItemsCategory(itemCategory: Media, favoritesListId: ArrayList<FavoritesTitles>, position: Int, itemClick: AdapterCollectionDiscovery.ClickListenerCategory) {

        // The tint is set on every bind, matching the colour bindItemsTVOD gives real titles, so a
        // holder reused from a promotional card loses its yellow tint.
        cvMovieCategoryDiscovery.backgroundTintList = ContextCompat.getColorStateList(cvMovieCategoryDiscovery.context, R.color.dark_purple)

        itemCategory.name?.let {
            nameVideo = it
        } ?: kotlin.run {
            nameVideo = ""
        }

        itemCategory.assets?.forEach {
            if (it.type == "poster_v") {
                it.url?.let { image ->

                    Glide.with(context)
                        .load(image)
                        .timeout(3000)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivCategoryDiscovery
                                    .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                tvVideoTitleCategoryDiscovery.text = nameVideo
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                tvVideoTitleCategoryDiscovery.text = ""
                                return false
                            }
                        })
                        .into(ivCategoryDiscovery)
                } ?: kotlin.run {
                    // A poster_v asset without a URL falls back to the gradient, and the title is
                    // written only when the item has a name.
                    ivCategoryDiscovery.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                    itemCategory.name?.let {
                        tvVideoTitleCategoryDiscovery.text = it
                    }
                }
            }
        }

        // Forwards the given favorites list together with the item and its adapter position.
        cvMovieCategoryDiscovery.setSafeOnClickListener {
            itemClick.itemClickCategory(itemCategory, favoritesListId, position)
        }

        // Open the item a pending deep link points to, only once
        if (deepLinkId != null) {
            // Same one-shot deep-link handling as in bindItemsTVOD: a match clears the shared
            // fields and then clicks the card.
            if (deepLinkId == itemCategory.id) {
                deepLinkId = null
                deepLinkName = null
                deepLinkType = null
                cvMovieCategoryDiscovery.performClick()
            }
        }

    }
}
