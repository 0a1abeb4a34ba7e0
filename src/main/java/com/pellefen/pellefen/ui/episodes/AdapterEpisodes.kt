/*
 * Shows one row per episode in the given list, inflating item_episode for each holder and passing
 * each episode, together with the click listener, to the holder so that taps reach the
 * ClickListenerEpisode implementer.
 */
package com.pellefen.pellefen.ui.episodes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.Episodes

class AdapterEpisodes(
    private val context: Context,
    private val seasonEpisodesList: ArrayList<Episodes>,
    private val itemClickListener: ClickListenerEpisode
) : RecyclerView.Adapter<ViewHolderEpisodesMovieDetail>() {

    interface ClickListenerEpisode {
        fun itemClickEpisode(episodeItem: Episodes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderEpisodesMovieDetail {
        // Inflating with the parent but attachToRoot false lets the row take the parent's layout
        // params, while RecyclerView does the attaching itself.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false)
        return ViewHolderEpisodesMovieDetail(itemView)
    }

    override fun getItemCount(): Int {
        // The count reads the caller's list directly, so changes made to that list show only once
        // the adapter is notified.
        return seasonEpisodesList.size
    }

    override fun onBindViewHolder(holder: ViewHolderEpisodesMovieDetail, position: Int) {
        holder.bindItemsEpisode(seasonEpisodesList[position], this.itemClickListener)
    }
}
