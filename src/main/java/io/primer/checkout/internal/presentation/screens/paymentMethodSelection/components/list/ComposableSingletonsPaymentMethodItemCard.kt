/*
 * Holds one preview lambda that renders PaymentMethodItemCard with an empty trailing lambda, so
 * interaction does nothing.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.runtime.Composable

// Shared composable lambdas for PaymentMethodItemCard.
object ComposableSingletonsPaymentMethodItemCard {
	internal val preview: @Composable () -> Unit = {
		PaymentMethodItemCard { }
	}
}
