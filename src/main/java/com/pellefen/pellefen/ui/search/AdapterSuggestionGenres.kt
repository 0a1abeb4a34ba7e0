/*
 * Shows search suggestions in a RecyclerView and picks one of three row layouts from each entry's
 * type string. getItemViewType and onBindViewHolder branch on the same strings, so the layout
 * inflated for a row matches the bind method called on its holder. Title rows are bound without
 * the click listener, while the other rows receive it.
 */
package com.pellefen.pellefen.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.BrowseGenreCollectionId

@Suppress("DEPRECATION")
class AdapterSuggestionGenres(
    private val context: Context,
    private val genreCollectionList: List<BrowseGenreCollectionId>,
    private val itemClickListener: AdapterSuggestionGenres.ClickListener
) : RecyclerView.Adapter<ViewHolderSuggestionGenres>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSuggestionGenres {
        val layoutInflater = LayoutInflater.from(context)
        // View type 0 inflates the title list layout, 1 the outstanding layout, and any other
        // value the default layout.
        return when (viewType) {
            0 -> {
                val view = layoutInflater.inflate(R.layout.item_search_suggestion_title_list, parent, false)
                ViewHolderSuggestionGenres(view)
            }
            1 -> {
                val view = layoutInflater.inflate(R.layout.item_search_suggestion_outstanding, parent, false)
                ViewHolderSuggestionGenres(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.item_search_suggestion_default, parent, false)
                ViewHolderSuggestionGenres(view)
            }
        }

    }

    override fun getItemCount(): Int {
        return genreCollectionList.size
    }

    /**
     * For example, type "collections" gives 1, so that row uses the outstanding layout and
     * bindItemsOutstanding. An unknown or null type gives 2. A new type has to be added here and
     * in onBindViewHolder together.
     */
    override fun getItemViewType(position: Int): Int {
        return when (genreCollectionList[position].type) {
            "popular" -> {
                1
            }
            "title" -> {
                0
            }
            "collections" -> {
                1
            }
            else -> {
                2
            }
        }
    }

    /**
     * Branches on the type string again rather than on the view type. The two mappings must stay
     * in step, or a holder could be bound with a method meant for another layout.
     */
    override fun onBindViewHolder(holder: ViewHolderSuggestionGenres, position: Int) {
        when (genreCollectionList[position].type) {
            "popular" -> {
                holder.bindItemsOutstanding(genreCollectionList[position], itemClickListener)
            }
            "title" -> {
                holder.bindItemsSuggestionTitle(genreCollectionList[position])
            }
            "collections" -> {
                holder.bindItemsOutstanding(genreCollectionList[position], itemClickListener)
            }
            else -> {
                holder.bindItemsDefault(genreCollectionList[position], itemClickListener)
            }
        }
    }

    /**
     * Has two callbacks, one for genres and one for collections; which one a row fires depends on
     * the holder's bind methods.
     */
    interface ClickListener {
        fun itemClickGenreList(itemBrowseGenreCollectionId: BrowseGenreCollectionId)
        fun itemClickCollectionList(itemBrowseGenreCollectionId: BrowseGenreCollectionId)
    }

}
