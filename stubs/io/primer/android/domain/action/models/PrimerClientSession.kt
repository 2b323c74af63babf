// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.domain.action.models

data class PrimerClientSession(val orderId: String?, val totalAmount: Int?)
