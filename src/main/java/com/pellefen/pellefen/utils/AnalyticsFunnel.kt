package com.pellefen.pellefen.utils

/**
 * Funnel steps sent by AnalyticsSender.trackEventFunnelCustom, from opening a title to finishing
 * it.
 */
enum class AnalyticsFunnel(val eventName: String, val category: String, val action: String) {
    FUNNEL_EXPLORE("funnel_explore", "funnel", "explore"),
    FUNNEL_MY_LIST("funnel_my_list", "funnel", "my_list"),
    FUNNEL_TITLE_DETAIL("funnel_title_detail", "funnel", "title_detail"),
    FUNNEL_PLAYER("funnel_player", "funnel", "player"),
    FUNNEL_AD_STARTED("funnel_ad_started", "funnel", "ad_started"),
    FUNNEL_AD_COMPLETE("funnel_ad_complete", "funnel", "ad_complete"),
    FUNNEL_FIRST_FRAME("funnel_first_frame", "funnel", "first_frame"),
    FUNNEL_PLAY_25("funnel_play_25", "funnel", "play_25"),
    FUNNEL_PLAY_50("funnel_play_50", "funnel", "play_50"),
    FUNNEL_PLAY_75("funnel_play_75", "funnel", "play_75"),
    FUNNEL_PLAY_COMPLETE("funnel_play_complete", "funnel", "play_complete")
}
