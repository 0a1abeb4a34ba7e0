/*
 * Shows one card per Media in a list that the caller owns and changes, so the caller must call
 * notifyDataSetChanged after editing it. For each position, getView inflates the card, starts a
 * Glide load for each vertical poster asset, and falls back to a gradient background plus the
 * media name when the URL is missing or the load fails. Tapping a card passes its Media to the
 * listener given at construction.
 */
package com.pellefen.pellefen.ui.exploreCollection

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
 * Reads collectionList by index on every call, so the list must not shrink between getCount and
 * the getView calls that follow it.
 */
class AdapterExploreCollection(
    private val context: Context,
    private val collectionList: ArrayList<Media>,
    private val itemClickListener: ClickListenerCollection
) : BaseAdapter() {

    override fun getCount(): Int {
        return collectionList.size
    }

    override fun getItem(position: Int): Any {
        return collectionList[position]
    }

    /**
     * Ids are positions, so an item's id changes when items are inserted before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val movieMedia = collectionList[position]
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new view is inflated on every call, without a parent, so the root layout params of
        // item_explore_collection are not applied.
        val view = inflater.inflate(R.layout.item_explore_collection, null)

        // If assets is null or has no poster_v entry, no image or title is set and the layout
        // defaults show. With several poster_v assets, each load targets the same ImageView, and
        // Glide replaces the earlier request with the later one.
        movieMedia.assets?.forEach { asset ->
            if (asset.type == "poster_v") {
                asset.url?.let {
                    // The request fails after 3000 ms, and onLoadFailed below then shows the
                    // fallback.
                    Glide.with(context).load(it)
                        .timeout(3000)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The title is written only on failure paths, so a card whose
                                // poster loaded shows only the image.
                                view.findViewById<ImageView>(R.id.ivCategoryDiscovery)
                                    .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                movieMedia.name?.let {
                                    view.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text = it
                                }
                                // Returning false lets Glide go on with its own failure handling
                                // on the target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide put the drawable into the ImageView
                                // itself.
                                return false
                            }
                        })
                        .into(view.findViewById<ImageView>(R.id.ivCategoryDiscovery))
                } ?: kotlin.run {
                    // No poster URL: show the failure background and the title instead
                    view.findViewById<ImageView>(R.id.ivCategoryDiscovery)
                        .setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                    movieMedia.name?.let {
                        view.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text = it
                    }
                }
            }
        }

        // The lambda captures this position's Media, so the click reports the item the view was
        // built for.
        view.findViewById<MaterialCardView>(R.id.cvMovieCategoryDiscovery).setOnClickListener {
            itemClickListener.itemClickCategory(movieMedia)

        }
        return view
    }

    interface ClickListenerCollection {
        fun itemClickCategory(movieMedia: Media)
    }

}
