/*
 * Realm record marking one title as a favorite, keyed by title ID.
 */
package com.pellefen.pellefen.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FavoritesIds(

    @PrimaryKey var titleId: String? = null

) : RealmObject() {
    constructor() : this("")
}
