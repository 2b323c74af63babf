// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.domain.payments.create.model

data class Payment(val id: String, val orderId: String?) {
    companion object {
        val undefined = Payment(id = "", orderId = null)
    }
}
