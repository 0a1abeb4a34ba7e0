/*
 * Backs a list or grid of rented or purchased titles (TitleTicket), one card per element, with
 * positions used as item IDs. getView inflates a card and loads posterV through Glide with a 3000
 * ms timeout, falling back to a gradient and the title text on failure. It then fills two optional
 * overlays. One is a badge shown only for series. The other is a remaining-time pill that turns
 * red when the entitlement's remaining text mentions hours and yellow otherwise. A tap on the card
 * forwards the TitleTicket and its position to the ClickListenerTicket given at construction.
 */
package com.pellefen.pellefen.ui.videoLibrary

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.TitleTicket

/**
 * The ticket list is read directly from the caller's ArrayList on every getCount, getItem and
 * getView call.
 */
class AdapterTickets(
    private val context: Context,
    private val ticketList: ArrayList<TitleTicket>,
    private val itemClickListener: ClickListenerTicket,
) :
    BaseAdapter() {

    override fun getCount(): Int {
        return ticketList.size
    }

    override fun getItem(position: Int): Any {
        return ticketList[position]
    }

    /**
     * The position is used as the ID, so IDs shift whenever elements are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val tickets = ticketList[position]
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val myView = inflater.inflate(R.layout.item_tvod_collection, null)
        // Without posterV no request is made, so the ImageView keeps its layout default and the
        // title text is not set.
        if (tickets.posterV != null) {
            Glide.with(context)
                .load(tickets.posterV)
                .timeout(3000)
                .listener(object : RequestListener<Drawable?> {
                    // Fires on error or after the 3000 ms timeout. It applies the gradient and, if
                    // present, the name; returning false keeps Glide's own failure handling.
                    @SuppressLint("UseCompatLoadingForDrawables")
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        myView.findViewById<ImageView>(R.id.ivCategoryDiscovery)
                            .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                        if (tickets.name != null)
                            myView.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery)
                                .text =
                                tickets.name
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Returning false lets Glide place the drawable into the ImageView itself.
                        return false
                    }
                })
                .into(myView.findViewById<ImageView>(R.id.ivCategoryDiscovery))
        }
        // Both badge views are looked up as nullable, so a layout without them simply skips the
        // badge.
        val badgeCardView = myView.findViewById<CardView?>(R.id.cardTVODBadge)
        if (badgeCardView != null) {
            val badgeTextView = myView.findViewById<TextView?>(R.id.tvTVODBadge)
            if (badgeTextView != null) {
                badgeCardView.visibility = View.VISIBLE
                // Only an exact, case-sensitive "SERIES" yields "Serie". Any other type, for
                // example "MOVIE" or null, leaves the text empty, and the check below then hides
                // the card.
                badgeTextView.text = if (tickets.type == "SERIES") "Serie" else ""
                if (badgeTextView.text.isEmpty()) {
                    badgeCardView.visibility = View.GONE
                }
            }
        }
        // The days pill is only touched when an entitlement exists. Otherwise it keeps its layout
        // visibility.
        tickets.entitlement?.let { entitlement ->
            val daysCardView = myView.findViewById<CardView?>(R.id.cardTVODDays)
            if (daysCardView != null) {
                val daysTextView = myView.findViewById<MaterialButton?>(R.id.tvTVODDays)
                if (daysTextView != null) {
                    // The pill is hidden first and shown again only when remaining is non-null, so
                    // a null remaining leaves it hidden.
                    daysCardView.visibility = View.GONE

                    if (entitlement.remaining != null) {
                        daysCardView.visibility = View.VISIBLE
                        // MaterialButton takes icon padding in pixels, so this is 4 px and not 4
                        // dp.
                        daysTextView.iconPadding = 4
                        daysTextView.text = entitlement.remaining
                        // This is a case-insensitive substring match. For example, "5 Horas" gets
                        // the danger red tint with white icon and text, while "3 dias" gets the
                        // yellow tint with black.
                        if (entitlement.remaining!!.contains("hora", true)) {
                            daysCardView.backgroundTintList =
                                ContextCompat.getColorStateList(daysCardView.getContext(), R.color.danger_500)
                            daysTextView.iconTint =
                                ContextCompat.getColorStateList(daysCardView.context, R.color.white)
                            daysTextView.setTextColor(
                                ContextCompat.getColorStateList(daysCardView.context, R.color.white)
                            )
                        } else {
                            daysCardView.backgroundTintList =
                                ContextCompat.getColorStateList(daysCardView.getContext(), R.color.yellow_tvod_500)
                            daysTextView.iconTint =
                                ContextCompat.getColorStateList(daysCardView.context, R.color.black)
                            daysTextView.setTextColor(
                                ContextCompat.getColorStateList(daysCardView.context, R.color.black)
                            )
                        }
                    }
                }
            }
        }
        // The click lambda captures this row's ticket and position.
        myView.findViewById<MaterialCardView>(R.id.cvMovieCategoryDiscovery)
            .setOnClickListener {
                itemClickListener.itemClickTicket(tickets, position)
            }


        return myView
    }

    /**
     * Implemented by the host to handle taps on ticket cards.
     */
    interface ClickListenerTicket {
        fun itemClickTicket(
            media: TitleTicket,
            position: Int,
        )
    }


}
