/*
 * Pairs two integer values, icon and option, for one account menu entry.
 */
package com.pellefen.pellefen.model

data class AccountMenu(
    var icon: Int,
    var option: Int
)
