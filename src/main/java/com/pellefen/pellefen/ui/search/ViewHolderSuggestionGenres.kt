/*
 * Binds one genre or collection suggestion row of the search screen in one of three layouts: a
 * list heading, a highlighted card or a plain card. Each bind method fills only the views of its
 * own layout, so the adapter must call the method that matches the layout it inflated. The
 * highlighted card picks a colour scheme from the item's type, paints three background layers with
 * it and loads a backdrop image. Both card binds send clicks to the adapter's listener only when
 * the item has an id.
 */
package com.pellefen.pellefen.ui.search

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.BrowseGenreCollectionId
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.SearchSuggestionColors
import com.pellefen.pellefen.utils.setSafeOnClickListener

class ViewHolderSuggestionGenres(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each view is looked up on first read and then reused for the lifetime of this holder, so a
     * recycled row does not repeat the lookup.
     */
    val tvSuggestionTitleList : TextView by lazy { itemView.findViewById(R.id.tvSuggestionTitleList) }
    val tvTitleSuggestionGenreCollection : TextView by lazy { itemView.findViewById(R.id.tvTitleSuggestionGenreCollection) }
    val cvSuggestionGenreCollection : CardView by lazy { itemView.findViewById(R.id.cvSuggestionGenreCollection) }
    val ivSuggestionItemBackground : ImageView by lazy { itemView.findViewById(R.id.ivSuggestionItemBackground) }
    val ivOutstandingBackgroundSolid : ImageView by lazy { itemView.findViewById(R.id.ivOutstandingBackgroundSolid) }
    val ivOutstandingBackgroundGradient : ImageView by lazy { itemView.findViewById(R.id.ivOutstandingBackgroundGradient) }
    val ivOutstandingBackgroundTransparent : ImageView by lazy { itemView.findViewById(R.id.ivOutstandingBackgroundTransparent) }
    val tvTitleSuggestionGenreCollectionDefault : TextView by lazy { itemView.findViewById(R.id.tvTitleSuggestionGenreCollectionDefault) }
    val cvSuggestionGenreCollectionDefault : CardView by lazy { itemView.findViewById(R.id.cvSuggestionGenreCollectionDefault) }

    fun bindItemsSuggestionTitle(itemBrowseGenreCollectionId: BrowseGenreCollectionId) {
        // A null name leaves the heading untouched, so a recycled row keeps the text of its
        // previous item.
        itemBrowseGenreCollectionId.name?.let {tvSuggestionTitleList.text = it}
    }
    fun bindItemsOutstanding(itemBrowseGenreCollectionId: BrowseGenreCollectionId, itemClick: AdapterSuggestionGenres.ClickListener) {
        // Only the exact type "collections" gets the collections colours. Any other type,
        // including null, falls to the popular scheme; for example, type "genres" is drawn with
        // SearchSuggestionColors.POPULAR.
        if (itemBrowseGenreCollectionId.type == "collections") {
            tvTitleSuggestionGenreCollection.setTextColor(ContextCompat.getColor(context, SearchSuggestionColors.COLLECTIONS.colorText))
            ivOutstandingBackgroundSolid.setBackgroundResource(SearchSuggestionColors.COLLECTIONS.colorBackground)
            // The gradient runs left to right, from the scheme's background colour to transparent,
            // so the solid colour fades out toward the right.
            val gradientGoLeft = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                    context.let { ContextCompat.getColor(it,SearchSuggestionColors.COLLECTIONS.colorBackground) }, context.let { ContextCompat.getColor(it,R.color.transparent) }
                )
            )
            ivOutstandingBackgroundGradient.background = gradientGoLeft
            ivOutstandingBackgroundTransparent.setBackgroundResource(SearchSuggestionColors.COLLECTIONS.colorBackground)
        } else {
            tvTitleSuggestionGenreCollection.setTextColor(ContextCompat.getColor(context, SearchSuggestionColors.POPULAR.colorText))
            ivOutstandingBackgroundSolid.setBackgroundResource(SearchSuggestionColors.POPULAR.colorBackground)
            val gradientGoLeft = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                    context.let { ContextCompat.getColor(it,SearchSuggestionColors.POPULAR.colorBackground) }, context.let { ContextCompat.getColor(it,R.color.transparent) }
                )
            )
            ivOutstandingBackgroundGradient.background = gradientGoLeft
            ivOutstandingBackgroundTransparent.setBackgroundResource(SearchSuggestionColors.POPULAR.colorBackground)
        }
        itemBrowseGenreCollectionId.name?.let { tvTitleSuggestionGenreCollection.text = it }
        itemBrowseGenreCollectionId.backdrop?.let{ backdrop ->
            for (i in backdrop) {
                if (i.type == "backdrop"){
                    // Each backdrop entry of type "backdrop" that has a url starts a load into the
                    // same ImageView. Glide replaces a pending request on a target with the newer
                    // one, so when several entries match, the last one is shown. The 3000 ms
                    // timeout bounds each fetch.
                    i.url?.let{ Glide.with(context).load(it).timeout(3000).into(ivSuggestionItemBackground) }
                }
            }
        }
        // Without an id any earlier click listener is cleared.
        if (itemBrowseGenreCollectionId.id != null) {
            cvSuggestionGenreCollection.setSafeOnClickListener {
                // Highlighted cards report through itemClickCollectionList, even when the type
                // selected the popular colours.
                itemClick.itemClickCollectionList(itemBrowseGenreCollectionId)
            }
        } else {
            cvSuggestionGenreCollection.setOnClickListener(null)
        }
    }
    fun bindItemsDefault(itemBrowseGenreCollectionId: BrowseGenreCollectionId, itemClick: AdapterSuggestionGenres.ClickListener) {
        itemBrowseGenreCollectionId.name?.let {tvTitleSuggestionGenreCollectionDefault.text = it}
        if (itemBrowseGenreCollectionId.id != null) {
            cvSuggestionGenreCollectionDefault.setSafeOnClickListener {
                // Plain cards report through itemClickGenreList rather than the collection
                // callback.
                itemClick.itemClickGenreList(itemBrowseGenreCollectionId)
            }
        } else {
            cvSuggestionGenreCollectionDefault.setOnClickListener(null)
        }
    }
}
