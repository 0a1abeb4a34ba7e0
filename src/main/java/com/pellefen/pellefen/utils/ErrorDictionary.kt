package com.pellefen.pellefen.utils

import com.pellefen.pellefen.R

/**
 * Constant names are the API's error codes (the "error" field of an error body); description is
 * the string id of the message shown for that code.
 */
enum class ErrorDictionary(val description: Int) {
    INACTIVE_ACCOUNT(R.string.snkInactiveAccount)
}
