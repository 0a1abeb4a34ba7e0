/*
 * String keys for screen transition styles: left, center, right and fade.
 */
package com.pellefen.pellefen.utils

object Transition {
    const val LEFT_TO_RIGHT = "left"
    const val CENTER = "center"
    const val RIGHT_TO_LEFT = "right"
    const val FADE = "fade"
}
