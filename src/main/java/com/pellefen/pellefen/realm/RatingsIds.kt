/*
 * Realm record holding the rating for one title, keyed by title ID; liked stays null until set.
 */
package com.pellefen.pellefen.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RatingsIds(

    @PrimaryKey var titleId: String? = null,

    var liked: Boolean? = null

) : RealmObject() {
    constructor() : this("")
}
