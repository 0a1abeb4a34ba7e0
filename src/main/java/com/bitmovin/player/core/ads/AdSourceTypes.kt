package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdSourceType

/**
 * The type of the item's first ad source, which is the one played; null without sources.
 */
internal fun resolveAdSourceType(adItem: ScheduledAdItem): AdSourceType? {
    return adItem.adItem.sources.firstOrNull()?.type
}
