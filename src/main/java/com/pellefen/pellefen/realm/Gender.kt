/*
 * Realm record pairing a gender ID, the primary key, with its display name.
 */
package com.pellefen.pellefen.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Gender(

    @PrimaryKey var id: String? = null,

    var name: String = ""

) : RealmObject() {
    constructor() : this("")
}
