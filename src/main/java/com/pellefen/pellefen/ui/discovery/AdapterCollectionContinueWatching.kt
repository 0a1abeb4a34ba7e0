/*
 * Shows a fixed list of continue-watching media as rows inflated from item_continue_watching, with
 * one row per list element. Each row is bound by its view holder, which gets the element and the
 * one listener shared by all rows.
 */
package com.pellefen.pellefen.ui.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.ContinueWatchingMedia

class AdapterCollectionContinueWatching(
    private val context: Context,
    private val continueWatchingList: List<ContinueWatchingMedia>,
    private val itemClickListener: ClickListenerContinueWatching
) : RecyclerView.Adapter<ViewHolderCollectionContinueWatching>() {

    /**
     * A row's clicks come back here. A play click carries a video id and type along with the item.
     * An info click carries only the item.
     */
    interface ClickListenerContinueWatching {
        fun itemClickContinueWatching(
            videoId: String,
            videoType: String,
            itemContinueWatching: ContinueWatchingMedia
        )

        fun itemClickInfo(itemContinueWatching: ContinueWatchingMedia)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderCollectionContinueWatching {
        // Rows are inflated with the adapter's own context instead of the parent's, and are not
        // attached, so RecyclerView can add them itself.
        return ViewHolderCollectionContinueWatching(
            LayoutInflater.from(context).inflate(
                R.layout.item_continue_watching,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return continueWatchingList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolderCollectionContinueWatching,
        position: Int
    ) {
        // The position indexes straight into the list, so the list must not change size without
        // the adapter being notified.
        holder.bindItemsContinueWatching(
            continueWatchingList[position],
            itemClickListener
        )
    }

}
