package com.pellefen.pellefen.ui.main

/**
 * File-private, so code in other files cannot refer to it.
 */
private const val MAX_HISTORIC = 5
