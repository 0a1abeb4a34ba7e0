// Stand-in for Mux's data model (com.mux.stats.sdk.core.model, from Mux's player plugin, not
// served by any registry): plain holders of the player, video and custom fields the app fills in
// for Mux Data. Nothing is sent anywhere.
package com.mux.stats.sdk.core.model

class CustomerPlayerData {
    var environmentKey: String? = null
    var playerInitTime: Long? = null
    var subPropertyId: String? = null
}

class CustomerVideoData {
    var videoTitle: String? = null
    var videoId: String? = null
    var videoSeries: String? = null
    var videoContentType: String? = null
}

class CustomerViewData

class CustomData {
    var customData1: String? = null
}

class CustomerData(
    val customerPlayerData: CustomerPlayerData?,
    val customerVideoData: CustomerVideoData?,
    val customerViewData: CustomerViewData?,
) {
    var customData: CustomData? = null
}
