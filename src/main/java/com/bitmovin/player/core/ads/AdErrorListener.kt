/*
 * Declares the callback that reports a failed scheduled ad with its code and config.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdConfig

internal fun interface AdErrorListener {
    fun onAdError(scheduledAdItem: ScheduledAdItem, errorCodeNumber: Int, message: String?, config: AdConfig?)
}
