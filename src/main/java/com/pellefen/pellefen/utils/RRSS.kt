/*
 * Names the two social networks, Instagram and Facebook, as enum constants.
 */
package com.pellefen.pellefen.utils

enum class RRSS {
    INSTAGRAM,
    FACEBOOK
}
