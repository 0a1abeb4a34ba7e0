/*
 * Pairs each search suggestion type name with background and text color resources.
 */
package com.pellefen.pellefen.utils

import com.pellefen.pellefen.R

enum class SearchSuggestionColors(val typeName: String, val colorBackground: Int, val colorText:Int) {
    POPULAR("popular", R.color.brand_primary_500,R.color.basic_white),
    COLLECTIONS("collections", R.color.light_turquoise,R.color.dark_purple)
}
