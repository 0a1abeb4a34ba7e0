/*
 * Declares two file-private constants, a 5000 UI hide timer and a "Live" label.
 */
package com.pellefen.pellefen.ui.player

private const val UI_HIDE_TIMER = 5000
private const val LIVE = "Live"
