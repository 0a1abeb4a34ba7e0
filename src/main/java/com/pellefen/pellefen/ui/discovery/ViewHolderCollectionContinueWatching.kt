/*
 * Binds one "continue watching" card of a RecyclerView row to a ContinueWatchingMedia item. It
 * fills in the remaining-time text, the progress bar and the thumbnail from the item's resume
 * data, and shows a series badge. For rented items that have an entitlement, it also shows a
 * days-left chip. Every visual property is set on both branches of each check, because a recycled
 * holder still carries the previous item's state. Clicks on the card, the play button and the info
 * button are forwarded to the adapter's ClickListenerContinueWatching.
 */
package com.pellefen.pellefen.ui.discovery

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.ContinueWatchingMedia
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.setSafeOnClickListener

class ViewHolderCollectionContinueWatching (itemView: View) : RecyclerView.ViewHolder(itemView) {

    val cvContinueWatching: MaterialCardView = itemView.findViewById(R.id.cvContinueWatching)
    val btnPlayContinueWatching: Button = itemView.findViewById(R.id.btnPlayContinueWatching)
    val ivContinueItemBackground: ImageView = itemView.findViewById(R.id.ivContinueItemBackground)
    val btnContinueWatchingInfo: ImageButton = itemView.findViewById(R.id.btnContinueWatchingInfo)
    val pbRemainingCompleted: ProgressBar = itemView.findViewById(R.id.pbRemainingCompleted)
    val tvRemainingTime = itemView.findViewById<TextView>(R.id.tvRemainingTime)
    val cardTVODBadge: CardView = itemView.findViewById(R.id.cardTVODBadge)
    val tvTVODBadge: TextView = itemView.findViewById(R.id.tvTVODBadge)
    val cardTVODDays: CardView = itemView.findViewById(R.id.cardTVODDays)
    val tvTVODDays: MaterialButton = itemView.findViewById(R.id.tvTVODDays)

    /**
     * Must run on every bind. The click listeners capture this item, so they are replaced each
     * time and do not point at an earlier item.
     */
    fun bindItemsContinueWatching(itemContinueWatching: ContinueWatchingMedia, itemClick:AdapterCollectionContinueWatching.ClickListenerContinueWatching) {

        // The default drawable is reset first, because a previous rented item may have left the
        // TVOD drawable on this recycled bar.
        pbRemainingCompleted.progressDrawable = ContextCompat.getDrawable(
            pbRemainingCompleted.context, com.pellefen.pellefen.R.drawable.gradient_progressbar_multicolor)

        if ((itemContinueWatching.resume?.remaining != null)) {
            // Wraps the server text, for example remaining "12 min" becomes "Quedan 12 min".
            tvRemainingTime.text = String.format(
                "Quedan %1\$s", itemContinueWatching.resume?.remaining
            )
        } else {
            tvRemainingTime.text = ""
        }

        if ((itemContinueWatching.resume?.completed != null)) {
            pbRemainingCompleted.progress = itemContinueWatching.resume?.completed!!.toInt()
        } else {
            // Zero progress when there is no completion value, so the bar doesn't keep a recycled
            // value.
            pbRemainingCompleted.progress = 0
        }

        if ((itemContinueWatching.resume?.thumbnail != null)) {
            Glide.with(context)
                .load(itemContinueWatching.resume?.thumbnail)
                .timeout(3000)
                .placeholder(com.pellefen.pellefen.R.color.brand_primary_800)
                .into(ivContinueItemBackground)
        } else {
            // Clearing cancels any pending Glide load into this view, so an earlier item's
            // thumbnail cannot arrive after the reset.
            Glide.with(context).clear(ivContinueItemBackground)
            ivContinueItemBackground.setImageDrawable(null)
        }

        //Badge static
        if (cardTVODBadge != null && tvTVODBadge != null){
            cardTVODBadge.visibility = View.VISIBLE
            // Only type "SERIES" gets the "Serie" label; any other type, including null, yields
            // empty text, and the badge is then hidden.
            tvTVODBadge.text = if (itemContinueWatching.type == "SERIES") "Serie" else ""

            if (tvTVODBadge.text.isEmpty()) {
                cardTVODBadge.visibility = View.GONE
            }
        }

        if(itemContinueWatching.entitlement != null) {
            if (cardTVODDays != null && tvTVODDays != null) {
                // The chip starts hidden and the TVOD progress drawable is applied whenever an
                // entitlement exists, even when no remaining text follows.
                cardTVODDays.visibility = View.GONE
                pbRemainingCompleted.progressDrawable = ContextCompat.getDrawable(
                    pbRemainingCompleted.context, com.pellefen.pellefen.R.drawable.gradient_progressbar_tvod_multicolor
                )

                if(itemContinueWatching.entitlement?.remaining != null) {
                    cardTVODDays.visibility = View.VISIBLE
                    tvTVODDays.iconPadding = 4
                    tvTVODDays.text =
                        itemContinueWatching.entitlement?.remaining

                    // The match ignores case, so a remaining text such as "2 horas" gets the red
                    // chip with white text and icon, while "3 días" gets the yellow chip with
                    // black.
                    if (itemContinueWatching.entitlement?.remaining?.contains("hora", ignoreCase = true) == true) {
                        cardTVODDays.backgroundTintList = ContextCompat.getColorStateList(cardTVODDays.context, com.pellefen.pellefen.R.color.danger_500)// red color
                        tvTVODDays.iconTint = ContextCompat.getColorStateList(cardTVODDays.context, com.pellefen.pellefen.R.color.white);
                        tvTVODDays.setTextColor(ContextCompat.getColorStateList(cardTVODDays.context, com.pellefen.pellefen.R.color.white))// white

                    } else {
                        cardTVODDays.backgroundTintList = ContextCompat.getColorStateList(cardTVODDays.context, com.pellefen.pellefen.R.color.yellow_tvod_500)// yellow color
                        tvTVODDays.iconTint= ContextCompat.getColorStateList(cardTVODDays.context, com.pellefen.pellefen.R.color.black)
                        tvTVODDays.setTextColor(ContextCompat.getColorStateList(cardTVODDays.context, com.pellefen.pellefen.R.color.black))// black
                    }
                }
            }
        } else {
            // Without an entitlement the chip is hidden and the bar keeps the default drawable set
            // at the top.
            cardTVODDays.visibility = View.GONE
        }

        cvContinueWatching.setSafeOnClickListener {
            // A missing media id or type is passed on as an empty string, not null.
            val idMedia: String = itemContinueWatching.resume?.mediaId ?: ""
            val typeMedia: String = itemContinueWatching.type ?: ""

            itemClick.itemClickContinueWatching(idMedia, typeMedia, itemContinueWatching)
        }

        btnPlayContinueWatching.setSafeOnClickListener {
            // The play button reuses the card's listener through performClick, so both trigger the
            // same itemClickContinueWatching callback.
            cvContinueWatching.performClick()
        }

        btnContinueWatchingInfo.setSafeOnClickListener {
            itemClick.itemClickInfo(itemContinueWatching)
        }
    }
}
