package com.pellefen.pellefen.network.response

/**
 * The register answer's fields are not read; only its status code matters.
 */
class RegisterResponse
