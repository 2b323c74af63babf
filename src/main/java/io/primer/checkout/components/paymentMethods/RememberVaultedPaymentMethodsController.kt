@file:JvmName("PrimerVaultedPaymentMethodsControllerKt")

package io.primer.checkout.components.paymentMethods

import androidx.compose.runtime.Composable

import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

/**
 * Returns the [PrimerVaultedPaymentMethodsController] for the given checkout.
 *
 * [PrimerCheckoutController] is backed by the SDK's internal [CheckoutViewModel], which holds the
 * vaulted payment-methods controller, so the cast stays inside the SDK boundary.
 */
@Composable
public fun rememberVaultedPaymentMethodsController(
    checkout: PrimerCheckoutController,
): PrimerVaultedPaymentMethodsController = (checkout as CheckoutViewModel).vaultedPaymentMethodsController
