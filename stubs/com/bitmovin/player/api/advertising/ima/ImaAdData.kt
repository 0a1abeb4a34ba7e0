// Stand-in for the player SDK's com.bitmovin.player.api.advertising.ima.ImaAdData (not served by
// any registry): the data of an IMA ad, of which the app reads the title.
package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdData

class ImaAdData(val adTitle: String?) : AdData
