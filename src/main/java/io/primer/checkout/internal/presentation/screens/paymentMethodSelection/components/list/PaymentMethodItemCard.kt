/*
 * Draws the card-payment entry of the payment method list as a tappable PaymentMethodItem holding
 * a row with a credit-card icon and a title. Colors, sizes, spacing and type all come from the
 * current Primer theme tokens. Tapping the item passes the fixed type string to the caller's
 * callback. A preview renders the entry inside PreviewContainer.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer
import io.primer.checkout.LocalPrimerTheme

/**
 * Payment method item for paying by card.
 *
 * When the item is selected, onPaymentMethodSelected(paymentMethodType) is invoked with "PAYMENT_CARD".
 */
@Composable
internal fun PaymentMethodItemCard(onPaymentMethodSelected: (String) -> Unit) {
    // Read once for the row arrangement.
    val layoutDirection = LocalLayoutDirection.current
    // The outlined-border color token from the theme is handed to PaymentMethodItem as the item's
    // border.
    val border = LocalPrimerTheme.current
        .colorTokens()
        .primerColorBorderOutlinedDefault

    // The test tag lets UI tests find this entry. The content description gives screen readers one
    // label for the whole item, since the icon below has none.
    PaymentMethodItem(
        modifier = Modifier.testTag("primer_payment_method_card"),
        onItemSelected = { onPaymentMethodSelected("PAYMENT_CARD") },
        contentDescription = stringResource(R.string.accessibility_payment_selection_pay_with_card),
        border = border
    ) {
        // The arrangement is picked once per composition from the direction read above: End for
        // right-to-left, Start otherwise.
        Row(
            horizontalArrangement = if (layoutDirection == LayoutDirection.Rtl) {
                Arrangement.End
            } else {
                Arrangement.Start
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so its contentDescription is null. Its size comes from the
            // medium size token, and its tint matches the label's primary text color.
            Icon(
                painter = painterResource(id = R.drawable.ic_primer_credit_card),
                tint = LocalPrimerTheme.current.colorTokens().primerColorTextPrimary,
                contentDescription = null,
                modifier = Modifier
                    .size(
                        LocalPrimerTheme.current
                            .sizeTokens
                            .medium
                    )
            )
            // Start padding mirrors in right-to-left layouts, so the small spacing always sits
            // between the icon and the label.
            Text(
                text = stringResource(id = R.string.primer_card_form_title),
                style = LocalPrimerTheme.current.typographyTokens.titleLarge.toTextStyle(),
                color = LocalPrimerTheme.current
                    .colorTokens()
                    .primerColorTextPrimary,
                modifier = Modifier.padding(start = LocalPrimerTheme.current.spacingTokens.small)
            )
        }
    }
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun PaymentMethodItemCardPreview() {
    PreviewContainer {
        // The empty lambda means tapping the item in the preview does nothing.
        PaymentMethodItemCard(onPaymentMethodSelected = {})
    }
}
