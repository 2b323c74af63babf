/*
 * Holds the Klarna "pay with" label and a preview lambda for PaymentMethodItemKlarna. The label is
 * a vertically centered Row: themed text first, then a pink rounded box wrapping the logo icon.
 * Spacing, radius, type and text color all come from LocalPrimerTheme; only the badge color comes
 * from PaymentMethodColors.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.constants.PaymentMethodColors

// Shared composable lambdas for PaymentMethodItemKlarna.
object ComposableSingletonsPaymentMethodItemKlarna {
	// "Pay with" label followed by the Klarna logo badge.
	internal val payWithLabel: @Composable () -> Unit = {
		Row(
			verticalAlignment = Alignment.CenterVertically
		) {
			// The end padding uses the same small spacing token as the badge's inner padding, so
			// the gap before the badge equals the logo's inset.
			Text(
				text = stringResource(R.string.primer_klarna_pay_with),
				style = LocalPrimerTheme.current.typographyTokens.titleLarge.toTextStyle(),
				color = LocalPrimerTheme.current.colorTokens().primerColorGray000,
				modifier = Modifier.padding(end = LocalPrimerTheme.current.spacingTokens.small)
			)
			// Background comes before padding in the chain, so the pink fill spans the padded area
			// and the logo sits inset within it.
			Box(
				modifier = Modifier
					.background(PaymentMethodColors.klarnaPink, RoundedCornerShape(LocalPrimerTheme.current.radiusTokens.medium))
					.padding(LocalPrimerTheme.current.spacingTokens.small),
				contentAlignment = Alignment.Center
			) {
				// A null contentDescription makes accessibility services skip the logo.
				// Color.Unspecified keeps the drawable's own colors instead of tinting it.
				Icon(
					painter = painterResource(id = R.drawable.ic_primer_klarna_logo),
					contentDescription = null,
					tint = Color.Unspecified
				)
			}
		}
	}

	/**
	 * The empty trailing lambda keeps the preview inert.
	 */
	internal val preview: @Composable () -> Unit = {
		PaymentMethodItemKlarna { }
	}
}
