package com.pellefen.pellefen.network.response

/**
 * Another name for an entry of the toolbox identity list.
 */
typealias IdentityProvider = IDPSource
