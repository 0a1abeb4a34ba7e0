package com.bitmovin.player.core.ads

internal object AdItemStatusChecks {
    fun isFailedOrDestroyed(status: AdItemStatus): Boolean {
        return status == AdItemStatus.ERROR || status == AdItemStatus.DESTROYED
    }
}
