// Stand-in for the player SDK's thumbnail types (com.bitmovin.player.api.media.thumbnail, not
// served by any registry): a thumbnail track is the url of a WebVTT file of preview images. The
// stand-in Player reads no such file, so it never hands out a Thumbnail. Both are in JSON for the
// web UI, a uri as its text.
package com.bitmovin.player.api.media.thumbnail

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
class ThumbnailTrack(val url: String)

@Serializable
class Thumbnail(@Serializable(with = UriSerializer::class) val uri: Uri)

private object UriSerializer : KSerializer<Uri> {
    override val descriptor = PrimitiveSerialDescriptor("Uri", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Uri) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Uri = Uri.parse(decoder.decodeString())
}
