// Stand-in for the player SDK's com.bitmovin.player.core.internal.ThumbnailHelper (not served by
// any registry): a thumbnail with another image uri (the stand-in Thumbnail holds only its uri).
package com.bitmovin.player.core.internal

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail

internal object ThumbnailHelper {
    fun generateThumbnailWithNewUri(thumbnail: Thumbnail, uri: Uri): Thumbnail = Thumbnail(uri)
}
