/*
 * Shows the discovery screen's collections, one row each, and chooses per row among
 * continue-watching, TVOD and standard bindings. All rows use the item_discovery_collections
 * layout. The fragment, context and shared lists are passed down to each row's view holder.
 */
package com.pellefen.pellefen.ui.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.Collections
import com.pellefen.pellefen.network.response.ContinueWatchingMedia
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.TitleTicket

/**
 * A top-level property, so one value is shared by every adapter instance in the process. It is
 * reset to "" whenever this adapter creates a view holder.
 */
var lastHorizontalScrollPosition: String = ""

class AdapterCollectionsDiscovery(
    private val fragment: Fragment,
    private val context: Context,
    private val collectionsList: List<Collections>,
    private val continueWatchingResponseMedia: ArrayList<ContinueWatchingMedia>,
    private val favoritesListId: ArrayList<FavoritesTitles>,
    private val ticketsListFull: ArrayList<TitleTicket>
) : RecyclerView.Adapter<ViewHolderCollectionsDiscovery>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderCollectionsDiscovery {
        lastHorizontalScrollPosition = ""
        return ViewHolderCollectionsDiscovery(
            LayoutInflater.from(context)
                .inflate(R.layout.item_discovery_collections, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return collectionsList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolderCollectionsDiscovery,
        position: Int
    ) {
        // Only the first row, and only with this exact name, is bound as continue watching.
        // Because this test comes first, such a row is never treated as TVOD even if its type is
        // TVOD_COLLECTION.
        if (position == 0 && collectionsList[position].name == "Continuar viendo") {
            holder.bindItemsCollectionsContinueWatching(
                collectionsList[position],
                continueWatchingResponseMedia,
                context,
                fragment
            )
        } else if (collectionsList[position].type == "TVOD_COLLECTION") {
            holder.bindItemsTVODCollections(
                collectionsList[position],
                position,
                favoritesListId,
                context,
                fragment,
                ticketsListFull
            )
        } else {
            // All remaining rows get the standard binding with the favourites list and no tickets.
            holder.bindItemsCollections(
                collectionsList[position],
                position,
                favoritesListId,
                context,
                fragment
            )
        }
    }

}
