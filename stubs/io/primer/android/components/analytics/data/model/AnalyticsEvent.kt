// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.analytics.data.model

sealed interface AnalyticsEvent {
    data class IntegrationTypeDetected(val integrationType: IntegrationType) : AnalyticsEvent

    data class PaymentSubmitted(val paymentMethodType: String) : AnalyticsEvent

    data class PaymentSuccess(val paymentMethodType: String, val paymentId: String) : AnalyticsEvent

    data class PaymentFailure(val paymentMethodType: String) : AnalyticsEvent
}
