/*
 * Shows a placeholder row in the payment method list, an outlined item that does nothing when
 * tapped, and a preview of it.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * An outlined item that only says "Coming soon"; tapping it does nothing.
 */
@Composable
internal fun PaymentMethodItemComingSoon() {
    // The handler is empty, but the row stays clickable, so it still shows a ripple and is
    // announced as a button.
    PaymentMethodItem(
        onItemSelected = {},
        border = LocalPrimerTheme.current.colorTokens().primerColorBorderOutlinedDefault,
        content = ComposableSingletonsPaymentMethodItemComingSoon.label,
    )
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun PaymentMethodItemComingSoonPreview() {
    PreviewContainer {
        ComposableSingletonsPaymentMethodItemComingSoon.preview()
    }
}
