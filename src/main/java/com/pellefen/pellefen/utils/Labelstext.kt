package com.pellefen.pellefen.utils

import com.pellefen.pellefen.R

/**
 * Text styles for TextView.containedStyle: sizeText is a dimen resource id and font a font
 * resource id.
 */
enum class Labelstext(val sizeText: Int, val font: Int) {
    H5(R.dimen.lbTextSizeH5, R.font.poppins_semibold),
    H7(R.dimen.lbTextSizeH7, R.font.dmsans_medium),
    H8(R.dimen.lbTextSizeH8, R.font.dmsans_medium),
    SUBTITLE1(R.dimen.lbTextSizeSubtitle1, R.font.dmsans_regular),
    PARAGRAPH(R.dimen.lbTextSizeParagraph, R.font.dmsans_regular),
    FOOTER(R.dimen.lbTextSizeFooter, R.font.dmsans_regular)
}
