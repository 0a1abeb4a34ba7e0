package com.pellefen.pellefen.utils

/**
 * Player measures sent by AnalyticsSender.trackEventPlayerCustom. The label names the unit of
 * value; value is shared per constant and is set with setValue before each send.
 */
enum class AnalyticsPlayer(val eventName: String, val category: String, val label: String) {
    PLAYER_PLAYER_READY("player_ready", "player", "ms"),
    PLAYER_JOIN_TIME("player_join_time", "player", "ms"),
    PLAYER_CONTENT_LOAD_TIME("player_content_load_time", "player", "ms"),
    PLAYER_PLAYTIME("player_playtime", "player", "ms"),
    PLAYER_BUFFER("player_buffer", "player", "ms"),
    PLAYER_BUFFER_RATIO("player_buffer_ratio", "player", "ratio"),
    PLAYER_INTERRUPTIONS("player_interruptions", "player", "count"),
    PLAYER_ERROR("player_error", "player", "message");

    var value = ""
        private set

    fun setValue(value: String) {
        this.value = value
    }
}
