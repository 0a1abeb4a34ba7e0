/*
 * Series detail tabs whose titles are read through the shared context when the enum loads, so
 * context must exist first.
 */
package com.pellefen.pellefen.utils

import com.pellefen.pellefen.R
import com.pellefen.pellefen.ui.context
import java.util.Objects

enum class TabSeriesDetail(val tabTitleName: String, val tabTag: String) {
    EPISODES(Objects.requireNonNull(context.getString(R.string.tabDetailEpisodes)),"tabEpisodes"),
    DETAILS(Objects.requireNonNull(context.getString(R.string.tabDetailDetail)),"tabDetails")
}
