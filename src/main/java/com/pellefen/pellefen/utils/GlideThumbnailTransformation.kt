package com.pellefen.pellefen.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Crops, from a thumbnail sprite, the tile for a seek position. The sprite is read as a grid of
 * MAX_COLUMNS x MAX_LINES tiles spread evenly over the whole duration, left to right and then top
 * to bottom. position is in milliseconds and duration in seconds, as the player reports them.
 */
class GlideThumbnailTransformation(position: Int, duration: Double) : BitmapTransformation() {

    private val x: Int
    private val y: Int

    init {
        val tiles = MAX_COLUMNS * MAX_LINES
        // A zero or unknown duration shows the first tile.
        val square = if (duration > 0) (position / (duration * 1000) * tiles).toInt().coerceIn(0, tiles - 1) else 0
        x = square % MAX_COLUMNS
        y = square / MAX_COLUMNS
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width / MAX_COLUMNS
        val height = toTransform.height / MAX_LINES
        return Bitmap.createBitmap(toTransform, x * width, y * height, width, height)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
        messageDigest.update(ByteBuffer.allocate(8).putInt(x).putInt(y).array())
    }

    override fun equals(other: Any?): Boolean =
        other is GlideThumbnailTransformation && other.x == x && other.y == y

    override fun hashCode(): Int = x * 1000 + y

    private companion object {
        const val MAX_COLUMNS = 10
        const val MAX_LINES = 10
        const val ID = "com.pellefen.pellefen.utils.GlideThumbnailTransformation"
    }
}
