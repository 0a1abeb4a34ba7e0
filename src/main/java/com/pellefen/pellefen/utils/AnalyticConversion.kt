package com.pellefen.pellefen.utils

/**
 * Ad conversion sent by AnalyticsSender.trackEventConversion when an ad break ends. The fields are
 * shared and keep their values between sends.
 */
enum class AnalyticConversion(val eventName: String, val adPosition: String = "") {
    CONVERSION("ad_conversion");

    var adTitle = ""
        private set
    var title = ""
        private set
    var titleId = ""
        private set

    fun setAdTitle(adTitle: String) {
        this.adTitle = adTitle
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setTitleId(titleId: String) {
        this.titleId = titleId
    }
}
