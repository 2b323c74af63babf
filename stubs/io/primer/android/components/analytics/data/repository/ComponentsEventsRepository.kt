// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.analytics.data.repository

import io.primer.android.components.analytics.data.model.AnalyticsEvent

interface ComponentsEventsRepository {
    fun send(event: AnalyticsEvent)
}
