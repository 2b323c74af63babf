/*
 * Renders the title over the payment method list in the theme's primary text colour and large
 * title style, marked as a heading, together with a preview of it for the IDE.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * The title above the list of payment methods.
 */
@Composable
internal fun DefaultPaymentMethodsSectionHeader() {
    val theme = LocalPrimerTheme.current
    // The heading semantics let screen reader users jump straight to this title with heading
    // navigation.
    Text(
        text = stringResource(R.string.primer_payment_selection_header_title),
        modifier = Modifier.semantics { heading() },
        color = theme.colorTokens().primerColorTextPrimary,
        style = theme.typographyTokens.titleLarge.toTextStyle(),
    )
}

/**
 * Private and only rendered by the IDE's preview tooling; nothing at runtime calls it.
 */
@Preview(name = "Default", showBackground = true)
@Composable
private fun DefaultPaymentMethodsSectionHeaderPreview() {
    PreviewContainer {
        DefaultPaymentMethodsSectionHeader()
    }
}
