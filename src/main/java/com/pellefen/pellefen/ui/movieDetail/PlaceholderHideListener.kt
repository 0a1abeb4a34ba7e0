/*
 * Glide listener that hides the fragment's placeholderMovie view once an image load ends, whether
 * it succeeded or failed. Both callbacks return false, so Glide still goes on to handle the result
 * itself on the target.
 */
package com.pellefen.pellefen.ui.movieDetail

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PlaceholderHideListener(private val fragment: MovieDetailBottomSheetFragment) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        fragment.bView.placeholderMovie.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        fragment.bView.placeholderMovie.visibility = View.GONE
        return false
    }
}
