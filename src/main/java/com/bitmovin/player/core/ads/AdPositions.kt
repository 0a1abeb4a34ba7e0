/*
 * Converts an ad item's position string to seconds, or returns null for an unsupported format or
 * an unknown duration where one is needed.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.logging.InternalLogger

import java.util.regex.Pattern

internal fun resolvePosition(adItem: AdItem, contentDuration: Double?): Double? {
    // Accepts pre, post, a whole-number percentage, or up to three colon-separated numbers, the
    // last with an optional fraction.
    val positionRegex = "pre|post|[0-9]+%|([0-9]+:)?([0-9]+:)?[0-9]+(\\.[0-9]+)?"
    if (!Pattern.compile(positionRegex, Pattern.CASE_INSENSITIVE).matcher(adItem.position).matches()) {
        InternalLogger.debug("The format of the position string is not supported for conversion to a time")
        return null
    }

    // Return asap for pre, post and percentage based values
    if (adItem.position.equals("post", true)) {
        return contentDuration
    }

    if (adItem.position.equals("pre", true)) {
        return 0.0
    }

    if (adItem.position.endsWith("%")) {
        val percentageValue = adItem.position.dropLast(1).toDouble().coerceIn(
            minimumValue = 0.0,
            maximumValue = 100.0,
        ) / 100

        // For example, 25% of 120.0 gives 30.0, while 0% gives 0.0 even when the duration is
        // unknown.
        return if (percentageValue == 0.0) 0.0 else contentDuration?.times(percentageValue)
    }

    // Parsing to for conversion to seconds
    return adItem.position.split(":").takeLast(3).fold(0.0) { accumulated, element ->
        return@fold accumulated * 60 + element.toDouble()
    }
}
