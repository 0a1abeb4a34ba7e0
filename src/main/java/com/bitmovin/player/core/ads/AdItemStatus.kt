/*
 * Lifecycle states a scheduled ad item can report, including failure and destruction.
 */
package com.bitmovin.player.core.ads

internal enum class AdItemStatus {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR,
    DESTROYED,
}
