/*
 * Builds rows for a search result list, each a card whose poster Glide fetches from the result's
 * "poster_v" asset. When a poster url is missing or its load fails, the row falls back to a
 * gradient background and shows the result's name as text. Tapping the card reports the result and
 * its position to ClickListenerSearch. Row building runs inside a try block, so an exception is
 * only logged and the row is returned as far as it was filled.
 */
package com.pellefen.pellefen.ui.search

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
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
import com.pellefen.pellefen.network.response.AlgoliaSearchResponse

class AdapterSearch(
    private val context: Context,
    private val searchList: ArrayList<AlgoliaSearchResponse>,
    private val itemClickListener: ClickListenerSearch
) : BaseAdapter() {

    override fun getCount(): Int {
        return searchList.size
    }

    override fun getItem(position: Int): Any {
        return searchList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new row is inflated on every call and convertView is not used, so no state carries over
     * between positions.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = layoutInflater.inflate(R.layout.item_explore_collection, null)

        // With an empty list, the bare layout is returned with no data and no click listener.
        if (searchList.isNotEmpty()) {
            try {
                // Starts as an object carrying only the objectID and is then replaced by the full
                // list entry. The click listener captures whatever item holds at the end.
                var item: AlgoliaSearchResponse = AlgoliaSearchResponse(searchList[position].objectID)

                if (searchList.size > position) {
                    item = searchList[position]
                    val assets = item.assets
                    if (assets != null) {
                        val iterator = assets.iterator()
                        while (iterator.hasNext()) {
                            val asset = iterator.next()
                            // Only assets typed "poster_v" are used; if there are several, each
                            // one starts its own load into the same ImageView.
                            if (asset.type == "poster_v") {
                                val poster_v = asset.url
                                val image = poster_v?.let {
                                    // The url gets a query asking for a scaled image 200 pixels
                                    // wide, so a url u becomes
                                    // u?resize.width=200&resize.method=scale. The request times
                                    // out after 3000 ms.
                                    Glide.with(context).load(it + "?resize.width=200&resize.method=scale")
                                        .timeout(3000)
                                        .listener(object : RequestListener<Drawable?> {
                                            // Runs when the request fails or times out. It applies
                                            // the same fallback as a null url, so the row still
                                            // shows the title.
                                            override fun onLoadFailed(
                                                e: GlideException?,
                                                model: Any?,
                                                target: Target<Drawable?>?,
                                                isFirstResource: Boolean
                                            ): Boolean {
                                                val image2 = view.findViewById<View>(R.id.ivCategoryDiscovery) as ImageView
                                                image2.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                                item.name?.let {
                                                    view.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text = it
                                                }
                                                // Returning false leaves Glide's own failure
                                                // handling for the target in place.
                                                return false
                                            }

                                            override fun onResourceReady(
                                                resource: Drawable?,
                                                model: Any,
                                                target: Target<Drawable?>?,
                                                dataSource: DataSource,
                                                isFirstResource: Boolean
                                            ): Boolean {
                                                // Returning false lets Glide put the drawable into
                                                // the ImageView as usual.
                                                return false
                                            }
                                        }).into(view.findViewById<View>(R.id.ivCategoryDiscovery) as ImageView)
                                }

                                // A null url means no request was started, so the fallback is
                                // applied at once.
                                if (image == null) {
                                    val image2 = view.findViewById<View>(R.id.ivCategoryDiscovery) as ImageView
                                    image2.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                    item.name?.let {
                                        view.findViewById<TextView>(R.id.tvVideoTitleCategoryDiscovery).text = it
                                    }
                                }
                            }
                        }
                    }
                }

                // The card click hands the resolved search result and this row's position to the
                // listener.
                val cardMovie = view.findViewById<View>(R.id.cvMovieCategoryDiscovery) as MaterialCardView
                cardMovie.setOnClickListener { view ->
                    itemClickListener.itemClickSearch(item, position)
                }
            } catch (error: Exception) {
                // Any exception while binding ends here; the message carries no details of the
                // error, and the row is still returned.
                Log.e("adapter error", "something went wrong")
            }

        }
        return view
    }

    /**
     * Implemented by the screen that owns the list; it is called on each card tap.
     */
    interface ClickListenerSearch {
        fun itemClickSearch(movieMedia: AlgoliaSearchResponse, titlePosition: Int)
    }
}
