package com.pellefen.pellefen.utils

import android.os.SystemClock
import android.view.View

/**
 * It doesn't allow multiple clicks before waiting for some interval.
 * It can be used mainly where we have to process some actions on single click (Handling Multiple Clicks Issues)
 * @param defaultInterval{Int} - It is optional it takes a timer time default it is 1000
 * @param onSafeClick, user clicks a view, after interval they can use for click
 *
 */
class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // Clicks inside the interval are dropped, not queued; elapsedRealtime ignores wall-clock
        // changes.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        // The stamp is set before the callback runs, so a slow or throwing handler still blocks
        // repeats.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
