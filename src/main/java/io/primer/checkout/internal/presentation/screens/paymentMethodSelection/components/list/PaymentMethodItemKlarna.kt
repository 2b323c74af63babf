package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * Payment method item for paying with Klarna: "Pay with" and the Klarna logo.
 *
 * When the item is selected, onPaymentMethodSelected(paymentMethodType) is invoked with "KLARNA".
 */
@Composable
internal fun PaymentMethodItemKlarna(onPaymentMethodSelected: (String) -> Unit) {
    val colorTokens = LocalPrimerTheme.current.colorTokens()

    // The label is drawn in the lightest gray, so the item is filled with the darkest one. The
    // test tag lets UI tests find the item.
    PaymentMethodItem(
        modifier = Modifier.testTag("primer_payment_method_klarna"),
        onItemSelected = { onPaymentMethodSelected("KLARNA") },
        contentDescription = stringResource(R.string.accessibility_payment_selection_pay_with_klarna),
        border = colorTokens.primerColorGray900,
        containerColor = colorTokens.primerColorGray900,
        content = ComposableSingletonsPaymentMethodItemKlarna.payWithLabel,
    )
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun PaymentMethodItemKlarnaPreview() {
    PreviewContainer {
        ComposableSingletonsPaymentMethodItemKlarna.preview()
    }
}
