/*
 * Holds two preview lambdas. Each renders DefaultPaymentMethodItem with the mock entry whose
 * paymentMethodType matches and an empty trailing lambda.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.runtime.Composable
import io.primer.checkout.internal.presentation.preview.mockPaymentMethods

// Shared composable lambdas for PaymentMethodItem.
object ComposableSingletonsPaymentMethodItem {
	/**
	 * `first` throws if no mock entry has this type, so a missing type breaks the preview.
	 */
	internal val cardPreview: @Composable () -> Unit = {
		DefaultPaymentMethodItem(mockPaymentMethods.first { it.paymentMethodType == "PAYMENT_CARD" }) { }
	}

	internal val klarnaPreview: @Composable () -> Unit = {
		DefaultPaymentMethodItem(mockPaymentMethods.first { it.paymentMethodType == "KLARNA" }) { }
	}
}
