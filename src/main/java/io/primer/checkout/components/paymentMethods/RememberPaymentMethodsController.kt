@file:JvmName("PrimerPaymentMethodsControllerKt")

package io.primer.checkout.components.paymentMethods

import androidx.compose.runtime.Composable

import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

/**
 * Returns the [PrimerPaymentMethodsController] for the given checkout.
 *
 * [PrimerCheckoutController] is backed by the SDK's internal [CheckoutViewModel], which also serves as
 * the payment-methods controller, so the cast stays inside the SDK boundary.
 */
@Composable
public fun rememberPaymentMethodsController(
    checkout: PrimerCheckoutController,
): PrimerPaymentMethodsController = checkout as CheckoutViewModel
