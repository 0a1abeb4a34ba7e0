/*
 * Realm record for one user's profile, account flags and session tokens, keyed by user ID.
 */
package com.pellefen.pellefen.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class User(
    @PrimaryKey var id: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var gender: String? = null,
    var birthdate: Date? = null,
    var profilePicture: String? = null,
    var createdAt: String? = null,
    var newAccount: Boolean? = false,
    var token: String? = null,
    var refreshToken: String? = null
) : RealmObject() {
    /**
     * Realm requires a no-argument constructor; this one passes an empty ID and keeps every other
     * field's default.
     */
    constructor() : this("")
}
