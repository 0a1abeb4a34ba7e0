/*
 * API error details, with a flag that defaults to false for Sentry sending.
 */
package com.pellefen.pellefen.model

data class ErrorApi(
    var errorType: String? = "",
    var errorCode: Int? = null,
    var errorMessage: String? = "",
    var errorMessageDictionary: String? = "",
    var errorSentrySend: Boolean = false
)
