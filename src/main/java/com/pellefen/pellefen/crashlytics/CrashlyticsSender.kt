package com.pellefen.pellefen.crashlytics

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.pellefen.pellefen.model.ErrorApi
import io.sentry.Sentry
import io.sentry.SentryLevel

class CrashlyticsSender {
    companion object{
        fun sendSentryMessageApiCustom(error: ErrorApi, sentryLevel: SentryLevel){
            // The level is set on the scope before capture so this message is recorded at it; the
            // scope is local to this capture, so later events keep their own level.
            Sentry.withScope { scope ->
                scope.level=sentryLevel

            // A null errorCode prints as "null" in the message, e.g. "Error API code: null -
            // Message: ...".
            Sentry.captureMessage( "Error API code: ${error.errorCode} - " +
                "Message: ${error.errorMessage}" )
            }
          }
        /**
         * Overloads differ only in the text; each sets the level on a scope local to its capture.
         */
        fun sendSentryMessageExternalServices(errorFrom: String, error: ErrorEvent, sentryLevel: SentryLevel){
              Sentry.withScope { scope ->
                  scope.level=sentryLevel
                  Sentry.captureMessage("Error $errorFrom: ${error.message} - Exception: ${error.code}")
              }
        }
        fun sendSentryMessageExternalServices(errorFrom: String, errorMessage: String, sentryLevel: SentryLevel) {
            Sentry.withScope { scope ->
                scope.level=sentryLevel
                Sentry.captureMessage("Error $errorFrom: $errorMessage")
            }
        }
        fun sendSentryMessageExternalServices(errorFrom: String, errorMessage: String, errorCode: Int, sentryLevel: SentryLevel) {
            Sentry.withScope { scope ->
                scope.level=sentryLevel
                Sentry.captureMessage("Error $errorFrom (code $errorCode): $errorMessage")
            }
        }

        }
    }
