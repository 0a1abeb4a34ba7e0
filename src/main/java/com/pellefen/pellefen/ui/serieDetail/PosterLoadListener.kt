/*
 * Glide listener that hides the series placeholder through the fragment's binding once the poster
 * request ends, whether it succeeded or failed.
 */
package com.pellefen.pellefen.ui.serieDetail

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PosterLoadListener(private val fragment: SerieDetailBottomSheetFragment): RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        fragment.bView.placeholderSerie.visibility = View.GONE
        // Returning false in both callbacks leaves Glide to update the target itself, setting the
        // image or any error drawable.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        fragment.bView.placeholderSerie.visibility = View.GONE
        return false
    }
}
