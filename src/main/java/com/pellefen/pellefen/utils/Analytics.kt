package com.pellefen.pellefen.utils

/**
 * Custom events sent by AnalyticsSender.trackEventCustom. The var fields are shared per constant
 * and keep their values between sends, so callers set them before each send.
 */
enum class Analytics(val eventName: String, val category: String, val action: String, val label: String, val step: String = "") {
    NAV_BAR_HOME("nav_bar", "navigation", "click", "home"),
    NAV_BAR_SEARCH("nav_bar", "navigation", "click", "search"),
    NAV_BAR_MY_LIST("nav_bar", "navigation", "click", "my_list"),
    DISCOVERY_EXPLORE("discovery_explore", "discovery", "click", "explore_collection"),
    DISCOVERY_SLIDE_CARROUSEL("discovery_slide", "discovery", "slide", "carrousel"),
    DISCOVERY_FEATURED_PLAY("discovery_featured", "discovery", "click", "featured_play"),
    DISCOVERY_FEATURED_INFO("discovery_featured", "discovery", "click", "featured_info"),
    DISCOVERY_FEATURED_MY_LIST("discovery_featured", "discovery", "click", "featured_my_list"),
    DISCOVERY_DETAIL("title_detail", "discovery", "open", "detail"),
    SEARCH_DETAIL("title_detail", "search", "open", "detail"),
    EXPLORE_DETAIL("title_detail", "explore", "open", "detail"),
    MY_LIST_DETAIL("title_detail", "my_list", "open", "detail"),
    SEARCH_EXPLORE_COLLECTION("search_explore", "search", "click", "collection"),
    SEARCH_EXPLORE_GENRE("search_explore", "search", "click", "genre"),
    DETAIL_PLAY("detail_play", "detail", "click", "play"),
    DETAIL_MY_LIST("detail_my_list", "detail", "click", "my_list");

    var genre = ""
    var collection = ""
    var collectionPosition = ""
    var title = ""
    var titlePosition = ""
    var searchQuery = ""
}
