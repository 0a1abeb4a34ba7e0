/*
 * Mutable pair of fragment tags: the current one and the previous one.
 */
package com.pellefen.pellefen.model

data class StateFragment(
    var currentFragmentTag: String,
    var oldFragmentTag: String
)
