package io.primer.checkout.components.paymentMethods

import androidx.compose.runtime.Stable

import io.primer.checkout.api.checkout.models.PrimerPaymentMethod

import kotlinx.coroutines.flow.StateFlow

/**
 * Drives the payment-method list. Obtain it via [rememberPaymentMethodsController].
 */
@Stable
public interface PrimerPaymentMethodsController {
    /** The available payment methods. */
    public val methods: StateFlow<List<PrimerPaymentMethod>>

    /** Select a payment method. */
    public fun select(method: PrimerPaymentMethod)
}
