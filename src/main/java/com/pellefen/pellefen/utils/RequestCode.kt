/*
 * Integer codes that tell apart results from Google and Facebook sign-in, the login and detail
 * bottom sheets, and other screens.
 */
package com.pellefen.pellefen.utils

object RequestCode {
    const val RC_SIGN_IN_GOOGLE = 9001
    const val RC_SIGN_IN_FACEBOOK = 64206
    const val LOGIN_BOTTOM_SHEET = 10
    const val LOGIN_MAIL = 11
    const val ACCOUNT_MENU_BOTTOM_SHEET = 12
    const val SIGN_UP_MAIL = 13
    const val MOVIE_DETAIL_BOTTOM_SHEET = 14
    const val SERIE_DETAIL_EPISODE_BOTTOM_SHEET = 15
    const val VIDEO_LIBRARY = 16

}
