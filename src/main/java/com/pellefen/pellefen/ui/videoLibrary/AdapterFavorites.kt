/*
 * Backs a list or grid of favorite Media entries, one card per list element, with positions
 * doubling as item IDs. For each row, getView inflates a card and looks through the item's assets
 * for any of type "poster_v". For each one it finds, it loads that poster with Glide under a 3000
 * ms timeout. If the load fails, a listener swaps in a gradient background and writes the item's
 * name over it. Tapping the card hands the Media and its position to the ClickListenerFavorites
 * supplied at construction.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.card.MaterialCardView
import com.pellefen.pellefen.R
import com.pellefen.pellefen.network.response.Media

/**
 * The list is held by reference and not copied, so getCount and getView read whatever it contains
 * at the moment they are called.
 */
class AdapterFavorites(
    private val context: Context,
    private val favoritesList: ArrayList<Media>,
    private val itemClickListener: ClickListenerFavorites,
) :
    BaseAdapter() {

    override fun getCount(): Int {
        return favoritesList.size
    }

    override fun getItem(position: Int): Any {
        return favoritesList[position]
    }

    /**
     * The ID is just the position, so it does not follow an item when the list changes; for
     * example, after removing element 0, the former element 1 reports ID 0.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val movies = favoritesList[position]
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated on every call without a parent, and convertView is not reused.
        val myView = inflater.inflate(R.layout.item_explore_collection, null)
        if (movies.assets != null)
            // Each asset typed "poster_v" starts its own Glide request into the same ImageView.
            // When there are several, Glide replaces the earlier request on that view with the
            // later one.
            for (asset in movies.assets) {
                if (asset.type == "poster_v") {
                    // Without a poster URL, show the fallback background and the title instead
                    if (
                        asset.url == null ||
                        Glide.with(context).load(asset.url).timeout(3000)
                            .listener(object : RequestListener<Drawable?> {
                                // Runs when the load errors or exceeds the 3000 ms timeout.
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target after the fallback is applied.
                                @SuppressLint("UseCompatLoadingForDrawables")
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    myView.findViewById<ImageView>(R.id.ivCategoryDiscovery)
                                        .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                    if (movies.name != null)
                                        myView.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery)
                                            .text =
                                            movies.name
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable?>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    // Returning false leaves it to Glide to put the loaded
                                    // drawable into the ImageView.
                                    return false
                                }
                            })
                            .into(myView.findViewById<ImageView>(R.id.ivCategoryDiscovery)) == null
                    ) {
                        myView.findViewById<ImageView>(R.id.ivCategoryDiscovery)
                            .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                        if (movies.name != null)
                            myView.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text =
                                movies.name
                    }
                }
            }
        // The lambda captures this row's Media and position, so each card reports its own element.
        myView.findViewById<MaterialCardView>(R.id.cvMovieCategoryDiscovery)
            .setOnClickListener {
                itemClickListener.itemClickFavorites(movies, position)
            }


        return myView
    }

    /**
     * Implemented by the host to receive taps on favorite cards.
     */
    interface ClickListenerFavorites {
        fun itemClickFavorites(
            movieMedia: Media,
            position: Int,
        )
    }


}
