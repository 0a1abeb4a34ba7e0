package com.pellefen.pellefen.utils

import com.pellefen.pellefen.R

/**
 * position is the option's row in the account menu list; optionIcon is a drawable id (0 for the
 * logout row, whose layout shows no icon) and optionText a string id.
 */
enum class AccountMenuOptions(val position: Int, val optionIcon: Int, val optionText: Int) {
    MY_ACCOUNT(0, R.drawable.ic_user_circle_regular_big, R.string.lbAccountMenuMyAccount),
    LOGOUT(1, 0, R.string.lbAccountMenuLogout)
}
