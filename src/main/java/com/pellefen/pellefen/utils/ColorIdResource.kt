package com.pellefen.pellefen.utils

import com.pellefen.pellefen.R

/**
 * color is a colour resource id, not an ARGB value.
 */
enum class ColorIdResource(val color: Int) {
    TRANSPARENT(R.color.transparent),
    BASIC_100(R.color.basic_100),
    ALICE_BLUE(R.color.alice_blue),
    BRAND_PRIMARY_400(R.color.brand_primary_400),
    BRAND_PRIMARY_500(R.color.brand_primary_500),
    BRAND_PRIMARY_700(R.color.brand_primary_700),
    BRAND_PRIMARY_800(R.color.brand_primary_800)
}
