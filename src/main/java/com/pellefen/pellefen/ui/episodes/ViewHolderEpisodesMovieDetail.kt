/*
 * Holds the views of one episode row and fills them from an Episodes item. The thumbnail loads
 * through Glide, and the play, pay and availability controls are picked by whether the episode has
 * an entitlement, an offer or only a monetization type. Because RecyclerView reuses holders, each
 * bind cancels the previous row's pending thumbnail load and resets the episode and season labels.
 * That stops one row's image or text showing in another.
 */
package com.pellefen.pellefen.ui.episodes

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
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
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.setSafeOnClickListener

class ViewHolderEpisodesMovieDetail(itemView: View) : RecyclerView.ViewHolder(itemView){
    val containerItemEpisode: LinearLayout
    val ivItemEpisode: ImageView
    val tvEpisodeTitleWithoutImage: TextView
    val tvDurationEpisode: TextView
    val tvNameEpisode: TextView
    val tvDescriptionEpisode: TextView
    val pbRemainingCompletedEpisode: ProgressBar
    val containerProgressBarEpisode: LinearLayout
    val btnGoToPay: MaterialButton
    val cardRemain: CardView
    val tvRemain: TextView
    val btnEpisodePlay: MaterialButton
    /**
     * Kept as fields because the thumbnail failure callback reads them later to build the fallback
     * label.
     */
    var episodeNumber: String = ""
    var seasonNumber: String = ""
    /**
     * Load posted by the previous bind; kept so a rebind can remove it before it runs.
     */
    private var pendingThumbnailLoad: Runnable? = null

    init {
        containerItemEpisode = itemView.findViewById(R.id.containerItemEpisode)
        ivItemEpisode = itemView.findViewById(R.id.ivItemEpisode)
        tvEpisodeTitleWithoutImage = itemView.findViewById(R.id.tvEpisodeTitleWithoutImage)
        tvDurationEpisode = itemView.findViewById(R.id.tvDurationEpisode)
        tvNameEpisode = itemView.findViewById(R.id.tvNameEpisode)
        tvDescriptionEpisode = itemView.findViewById(R.id.tvDescriptionEpisode)
        pbRemainingCompletedEpisode = itemView.findViewById(R.id.pbRemainingCompletedEpisode)
        containerProgressBarEpisode =
            itemView.findViewById(R.id.containerProgressBarEpisode)
        btnGoToPay = itemView.findViewById(R.id.btnGoToPay)
        cardRemain = itemView.findViewById(R.id.cardRemain)
        tvRemain = itemView.findViewById(R.id.tvRemain)
        btnEpisodePlay = itemView.findViewById(R.id.btnEpisodePlay)
    }

    fun bindItemsEpisode (itemEpisode: Episodes, itemClick: AdapterEpisodes.ClickListenerEpisode) {
        // A null duration clears the text. The description below behaves the same way.
        tvDurationEpisode.text = itemEpisode.duration

        // With name "Pilot" and episodeNumber 3 this shows "3. Pilot". With no episodeNumber it
        // shows ". Pilot". With no name, both the label and episodeNumber are cleared.
        itemEpisode.name?.let {
            episodeNumber = ""
            itemEpisode.episodeNumber?.let {
                episodeNumber = it.toString() }
            tvNameEpisode.text = "$episodeNumber. $it" }
            ?: run { episodeNumber = ""; tvNameEpisode.text = "" }

        itemEpisode.seasonNumber?.let {
            seasonNumber = it  }
            ?: run { seasonNumber = "" }

        tvDescriptionEpisode.text = itemEpisode.description

        // Removes the posted load and clears Glide's request on this ImageView, so a recycled row
        // cannot end up with the old episode's thumbnail. With no thumbnail, the image simply
        // stays cleared.
        pendingThumbnailLoad?.let { ivItemEpisode.removeCallbacks(it) }
        pendingThumbnailLoad = null
        Glide.with(context).clear(ivItemEpisode)
        itemEpisode.thumbnail?.let {
            // The load is posted to the view's message queue, so it starts after the current
            // layout pass rather than during bind.
            val load = Runnable {
                Glide.with(context)
                    .load(it)
                    .timeout(3000)
                    .error(R.drawable.gradient_background_poster_movie_failure)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivItemEpisode.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                            // Uses the season and episode values current when the failure arrives.
                            // For example, season "1" and episode "3" give "T1E3".
                            tvEpisodeTitleWithoutImage.text = String.format("T%1\$sE%2\$s", seasonNumber, episodeNumber)
                            // Returning false lets Glide go on to show the error drawable set
                            // above.
                            return false
                        }
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                    .into(ivItemEpisode)
            }
            pendingThumbnailLoad = load
            ivItemEpisode.post(load)
        }


        // Branches are tried in order: entitlement, then offer, then moneType, then the default.
        // Each let block ends in a Unit statement, so the next run executes only when that field
        // is null.
        itemEpisode.entitlement?.let {
            btnEpisodePlay.visibility = View.VISIBLE
            btnEpisodePlay.iconTint = ContextCompat.getColorStateList(btnEpisodePlay.context, R.color.black)
            btnEpisodePlay.backgroundTintList = ContextCompat.getColorStateList(btnEpisodePlay.context, R.color.yellow_tvod_500)
            btnGoToPay.visibility = View.GONE
            it.remaining?.let {remaining ->
                tvRemain.text = remaining
                // The remaining card turns the danger colour only when the status is exactly
                // "WATCHING". Any other status uses the neutral colour.
                if (it.status == "WATCHING"){
                    cardRemain.setCardBackgroundColor(ContextCompat.getColorStateList(cardRemain.context, R.color.danger_500))
                }else{
                    cardRemain.setCardBackgroundColor(ContextCompat.getColorStateList(cardRemain.context, R.color.basic_white_24))
                }
                cardRemain.visibility = View.VISIBLE
            }

            pbRemainingCompletedEpisode.progressDrawable = ContextCompat.getDrawable(pbRemainingCompletedEpisode.context, R.drawable.gradient_progressbar_tvod_multicolor)
        }?: run {
            itemEpisode.offer?.let {
                cardRemain.visibility = View.GONE
                btnGoToPay.visibility = View.VISIBLE
                btnGoToPay.text = it.priceLabel

                // The pay button reports the same itemClickEpisode callback as a tap on the whole
                // row; the listener decides what a tap means.
                btnGoToPay.setSafeOnClickListener {
                    itemClick.itemClickEpisode(itemEpisode)
                }

                tvDurationEpisode.setTextColor(ContextCompat.getColorStateList(tvDurationEpisode.context, R.color.white_tvod_40))
                pbRemainingCompletedEpisode.progressDrawable = ContextCompat.getDrawable(pbRemainingCompletedEpisode.context, R.drawable.gradient_progressbar_tvod_multicolor)
                btnEpisodePlay.visibility = View.GONE
            }?: run {
                // A monetization type with neither an entitlement nor an offer makes the episode
                // unavailable. The play button is hidden and the card shows "No disponible" with
                // its icons removed.
                itemEpisode.moneType?.let {
                    btnEpisodePlay.visibility = View.GONE
                    cardRemain.setCardBackgroundColor(ContextCompat.getColorStateList(cardRemain.context, R.color.basic_white_24))
                    cardRemain.visibility = View.VISIBLE
                    tvRemain.text = "No disponible"
                    tvRemain.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,0,0)
                }?:run {
                    // Default case: no entitlement, offer or monetization type, so the episode is
                    // shown as free to play with the brand colours.
                    btnGoToPay.visibility = View.GONE
                    btnEpisodePlay.visibility = View.VISIBLE
                    cardRemain.visibility = View.GONE
                    btnEpisodePlay.iconTint = ContextCompat.getColorStateList(btnEpisodePlay.context, R.color.white)
                    btnEpisodePlay.backgroundTintList = ContextCompat.getColorStateList(btnEpisodePlay.context, R.color.brand_primary_500)
                    tvDurationEpisode.setTextColor(ContextCompat.getColorStateList(tvDurationEpisode.context, R.color.purple_avod_duration))
                }
            }
        }

        // completed feeds the ProgressBar directly, in whatever scale the bar's max uses. When
        // resume or completed is null, the whole progress row is hidden.
        itemEpisode.resume?.completed?.let {
            pbRemainingCompletedEpisode.progress = it
            containerProgressBarEpisode.visibility = View.VISIBLE
        } ?: run {
            containerProgressBarEpisode.visibility = View.GONE
        }


        // Set on every bind so the listener always captures the current episode, not one from an
        // earlier bind of this recycled holder.
        containerItemEpisode.setSafeOnClickListener {
            itemClick.itemClickEpisode(itemEpisode)
        }

    }

}
