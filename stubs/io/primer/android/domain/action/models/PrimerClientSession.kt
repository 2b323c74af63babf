// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.domain.action.models

data class PrimerClientSession(
    val customerId: String?,
    val orderId: String?,
    val currencyCode: String?,
    val totalAmount: Int?,
    val countryCode: String?,
)
