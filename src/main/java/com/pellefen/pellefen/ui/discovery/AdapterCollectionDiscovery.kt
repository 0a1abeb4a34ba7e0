/*
 * Shows a row of media and binds each item as TVOD or AVOD. getItemViewType returns 2 for TVOD and
 * 1 otherwise. onCreateViewHolder and onBindViewHolder apply the same test, so each layout gets
 * its matching bind call. If the first item's id is "0", that override makes every row TVOD.
 */
package com.pellefen.pellefen.ui.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.FavoritesTitles
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.TitleTicket

class AdapterCollectionDiscovery(
    private val context: Context,
    private val categoryList: ArrayList<Media>,
    private val favoritesListId: ArrayList<FavoritesTitles>,
    private val entitlements: ArrayList<TitleTicket> = ArrayList(),
    private val itemClickListener: ClickListenerCategory
) : RecyclerView.Adapter<ViewHolderCollectionDiscovery>() {

    interface ClickListenerCategory {
        fun itemClickCategory(
            movieMedia: Media,
            favoritesListId: ArrayList<FavoritesTitles>,
            positionTitle: Int
        )

        fun itemClickTvod(movieMedia: Media, positionTitle: Int)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderCollectionDiscovery {
        // RecyclerView calls this only when getItemCount is above zero, so categoryList[0] exists
        // here. An id of "0" on the first item forces the TVOD layout for all rows.
        return if (viewType == 2 || categoryList[0].id == "0") {
            ViewHolderCollectionDiscovery(
                LayoutInflater.from(context).inflate(
                    R.layout.item_discovery_tvod,
                    parent, false
                )
            )
        } else {
            ViewHolderCollectionDiscovery(
                LayoutInflater.from(context).inflate(
                    R.layout.item_discovery_avod,
                    parent, false
                )
            )
        }
    }

    /**
     * For example, monetization type "TVOD" gives 2 and "AVOD" gives 1. With no type, an item id
     * "0" gives 2 and any other id gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (categoryList[position].monetization?.type != null) {
            if (categoryList[position].monetization?.type == "TVOD") {
                2
            } else {
                1
            }
        } else {
            if (categoryList[position].id == "0") {
                2
            } else {
                1
            }
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolderCollectionDiscovery,
        position: Int
    ) {
        // Binding follows the same choice that onCreateViewHolder makes for the layout.
        if (getItemViewType(position) == 2 || categoryList[0].id == "0") {
            holder.bindItemsTVOD(
                categoryList[position],
                position,
                itemClickListener,
                entitlements
            )
        } else {
            // AVOD rows get the favourites list so that each row can mark its own state; TVOD rows
            // get the entitlements instead.
            holder.bindItemsCategory(
                categoryList[position],
                favoritesListId,
                position,
                itemClickListener
            )
        }
    }
}
