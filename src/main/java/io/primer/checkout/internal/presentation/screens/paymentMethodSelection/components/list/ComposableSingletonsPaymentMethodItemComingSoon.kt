/*
 * Holds the themed "coming soon" text label and a preview lambda that renders
 * PaymentMethodItemComingSoon with no arguments.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R

// Shared composable lambdas for PaymentMethodItemComingSoon.
object ComposableSingletonsPaymentMethodItemComingSoon {
	/**
	 * Style and color are read from LocalPrimerTheme during composition, so the label follows
	 * whichever theme the surrounding tree provides.
	 */
	internal val label: @Composable () -> Unit = {
		Text(
			text = stringResource(R.string.primer_misc_coming_soon),
			style = LocalPrimerTheme.current.typographyTokens.titleLarge.toTextStyle(),
			color = LocalPrimerTheme.current.colorTokens().primerColorTextPrimary
		)
	}

	internal val preview: @Composable () -> Unit = {
		PaymentMethodItemComingSoon()
	}
}
