// Stand-in for the player SDK's thumbnail types (com.bitmovin.player.api.media.thumbnail, not
// served by any registry): a thumbnail track is the url of a WebVTT file of preview images. The
// stand-in Player reads no such file, so it never hands out a Thumbnail.
package com.bitmovin.player.api.media.thumbnail

import android.net.Uri

class ThumbnailTrack(val url: String)

class Thumbnail(val uri: Uri)
