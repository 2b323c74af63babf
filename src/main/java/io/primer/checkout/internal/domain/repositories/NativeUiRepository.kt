/*
 * Starts a payment flow for a given payment method type and supports cleanup.
 */
package io.primer.checkout.internal.domain.repositories

import io.primer.checkout.internal.domain.Cleanable

interface NativeUiRepository : Cleanable {

    fun startPaymentFlow(paymentMethodType: String)
}
