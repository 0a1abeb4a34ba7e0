/*
 * Genre collection entry whose id and name may both be null.
 */
package com.pellefen.pellefen.model

data class BrowserGenreCollection(
    var id: String?,
    var name: String?
)
