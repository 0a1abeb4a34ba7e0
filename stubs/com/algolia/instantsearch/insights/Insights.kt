// Stand-in for Algolia InstantSearch Insights for Android (com.algolia.instantsearch.insights, not
// served here): no server, so a batch is "sent" by logging it. Events are kept in memory until
// tracking is enabled and at least minBatchSize of them are pending.
package com.algolia.instantsearch.insights

import android.content.Context
import android.util.Log
import com.algolia.search.logging.LogLevel
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.insights.InsightsEvent

private val registered = mutableMapOf<IndexName, Insights>()

fun registerInsights(
    context: Context,
    applicationID: ApplicationID,
    apiKey: APIKey,
    indexName: IndexName,
    configuration: Insights.Configuration,
    logLevel: LogLevel
): Insights = Insights(indexName).also { registered[indexName] = it }

fun sharedInsights(indexName: IndexName): Insights =
    registered[indexName] ?: error("Insights for $indexName was not registered")

class Insights internal constructor(private val indexName: IndexName) {

    data class Configuration(val connectTimeoutInMilliseconds: Long, val readTimeoutInMilliseconds: Long)

    private var enabled = true
    private var loggingEnabled = false
    private var minBatchSize = 10
    private val pending = mutableListOf<InsightsEvent>()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    fun setMinBatchSize(size: Int) {
        minBatchSize = size
    }

    fun converted(event: InsightsEvent.Conversion) {
        pending += event
        if (loggingEnabled) Log.d("AlgoliaInsights", "$indexName: $event")
        if (enabled && pending.size >= minBatchSize) {
            Log.i("AlgoliaInsights", "$indexName: sent ${pending.size} event(s): $pending")
            pending.clear()
        }
    }
}
