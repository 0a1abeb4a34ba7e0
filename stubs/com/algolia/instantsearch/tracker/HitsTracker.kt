// Stand-in for Algolia InstantSearch's com.algolia.instantsearch.tracker.HitsTracker (not served
// here): the app only declares a variable of this type.
package com.algolia.instantsearch.tracker

class HitsTracker
