// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.analytics.data.repository

import io.primer.android.components.analytics.data.model.AnalyticsEvent

/** Keeps the events sent, in order, instead of sending them anywhere. */
class InMemoryComponentsEventsRepository : ComponentsEventsRepository {
    private val _events = mutableListOf<AnalyticsEvent>()
    val events: List<AnalyticsEvent> get() = synchronized(_events) { _events.toList() }

    override fun send(event: AnalyticsEvent) {
        synchronized(_events) { _events += event }
    }
}
