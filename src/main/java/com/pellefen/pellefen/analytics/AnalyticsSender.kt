/*
 * Sends Firebase Analytics events for four kinds of tracking objects. Each public method copies
 * fixed fields of its object into a string map under fixed parameter keys. It then hands that map,
 * with the object's event name, to sendCustomEvent, which drops empty values, builds the parameter
 * bundle and logs the event.
 */
package com.pellefen.pellefen.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.utils.AnalyticConversion
import com.pellefen.pellefen.utils.Analytics
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.AnalyticsPlayer

class AnalyticsSender {
    companion object {
        fun trackEventConversion(
            constantAnalytic: AnalyticConversion
        )
        {
            // The keys are sent exactly as written, so adPosition and adTitle stay camelCase while
            // title_id is snake_case.
            sendCustomEvent(
                constantAnalytic.eventName,
                hashMapOf(
                    "adPosition" to constantAnalytic.adPosition,
                    "adTitle" to constantAnalytic.adTitle,
                    "title" to constantAnalytic.title,
                    "title_id" to constantAnalytic.titleId
                )
            )

        }
        fun trackEventCustom(
            constantAnalytic: Analytics
        )
        {
            sendCustomEvent(
                constantAnalytic.eventName,
                hashMapOf(
                    "category" to constantAnalytic.category,
                    "action" to constantAnalytic.action,
                    "label" to constantAnalytic.label,
                    "step" to constantAnalytic.step,
                    "genre" to constantAnalytic.genre,
                    "collection" to constantAnalytic.collection,
                    "collection_position" to constantAnalytic.collectionPosition,
                    "title" to constantAnalytic.title,
                    "title_position" to constantAnalytic.titlePosition,
                    "search_query" to constantAnalytic.searchQuery
                )
            )

        }
        fun trackEventFunnelCustom(
            constantAnalytic: AnalyticsFunnel,
        )
        {
            sendCustomEvent(
                constantAnalytic.eventName,
                hashMapOf(
                    "category" to constantAnalytic.category,
                    "action" to constantAnalytic.action,
                )
            )

        }
        fun trackEventPlayerCustom(
            constantAnalytic: AnalyticsPlayer,
        )
        {
            // The object's value field goes out under the key kpi_value, not value.
            sendCustomEvent(
                constantAnalytic.eventName,
                hashMapOf(
                    "category" to constantAnalytic.category,
                    "label" to constantAnalytic.label,
                    "kpi_value" to constantAnalytic.value,
                )
            )


        }

        /**
         * Example: a funnel object with category "home" and an empty action logs its event with
         * only category. An object whose values are all empty still logs its event, with no
         * parameters.
         */
        private fun sendCustomEvent(eventName: String, params: HashMap<String, String>) {
            // Any exception thrown while getting the instance, building the parameters or logging
            // is caught and dropped, so a tracking call never throws to its caller.
            try {
                // The instance is looked up on every call, using the context imported from the ui
                // package.
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                val parameters = ParametersBuilder()
                params.forEach { (key, value) ->
                    if (value.isNotEmpty()){
                        parameters.param(key, value)
                    }
                }
                firebaseAnalytics.logEvent(eventName, parameters.bundle)
            } catch (e: Exception) {

            }
        }
    }
}
