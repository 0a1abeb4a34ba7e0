/*
 * Builds each cell of a grid of media items from a list it shares with its owner. Every call to
 * getView inflates a fresh item view, starts a Glide load of the item's vertical poster, and sends
 * card taps back to the owner through ClickListenerExploreMore. When the poster URL is missing or
 * the load fails, the image gets a fallback gradient background and the title text shows the
 * item's name. The list is read at call time, so items the owner appends appear after
 * notifyDataSetChanged.
 */
package com.pellefen.pellefen.ui.exploreMoreActivity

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

class AdapterExploreMore constructor(
    private val context: Context,
    private val exploreMoreList:ArrayList<Media>,
    private val itemClickListener:ClickListenerExploreMore
):BaseAdapter() {


    /**
     * Receives the tapped item together with its position in the list, so the owner can act on it
     * without looking it up again.
     */
    interface ClickListenerExploreMore {
        fun itemClickCategory(movieMedia: Media, positionItem: Int)
    }

    override fun getCount(): Int {
        return exploreMoreList.size
    }

    override fun getItem(position: Int): Any {
        return exploreMoreList[position]
    }

    /**
     * Ids are plain positions, so an item's id changes if items ahead of it are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val exploreMovieList: Media = exploreMoreList[position]

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView: View = inflater.inflate(R.layout.item_explore_collection, null)

        var poster: String? = null

        // Only assets typed poster_v are used, and each one starts its own load into the same
        // ImageView. An item with no such asset gets no image load and no title set here.
        exploreMovieList.assets?.forEach { asset ->
            if (asset.type == "poster_v") {
                poster = asset.url
                // Glide's timeout is in milliseconds, so a poster that takes longer than 3 seconds
                // ends in onLoadFailed.
                poster?.let { posterUrl ->
                    Glide
                        .with(context)
                        .load(posterUrl)
                        .timeout(3000)
                        .listener(object : RequestListener<Drawable>{
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                mView.findViewById<ImageView>(R.id.ivCategoryDiscovery).setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                val titleMovie: String? = exploreMovieList.name
                                titleMovie?.let {
                                    mView.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text = titleMovie
                                }
                                // Returning false leaves Glide to finish its usual failure
                                // handling on the target after this fallback has been applied.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide put the loaded drawable into the
                                // ImageView itself.
                                return false
                            }

                        })
                        .into(mView.findViewById<ImageView>(R.id.ivCategoryDiscovery))
                } ?: run {
                    // No poster URL: show the fallback background and the title instead
                    mView.findViewById<ImageView>(R.id.ivCategoryDiscovery).setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                    val titleMovie: String? = exploreMovieList.name
                    titleMovie?.let {
                        mView.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text = titleMovie
                    }
                }
            }
        }

        // The listener captures this cell's item and position, so a tap reports the entry this
        // cell shows.
        mView.findViewById<MaterialCardView>(R.id.cvMovieCategoryDiscovery).setOnClickListener {
            itemClickListener.itemClickCategory(exploreMovieList, position)
        }
        return mView
    }
}
