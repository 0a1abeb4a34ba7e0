// Stand-in for the player SDK's com.bitmovin.player.api.deficiency.PlayerWarningCode (not served by
// any registry): the warning the ad classes give.
package com.bitmovin.player.api.deficiency

enum class PlayerWarningCode { AdDiscarded }
