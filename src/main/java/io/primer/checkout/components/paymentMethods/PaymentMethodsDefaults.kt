package io.primer.checkout.components.paymentMethods

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import io.primer.checkout.R
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod
import io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.DefaultPaymentMethodsSectionHeader
import io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list.DefaultPaymentMethodItem

/**
 * Built-in payment-methods building blocks — the default look, exposed as public composables.
 */
public object PaymentMethodsDefaults {
    @Composable
    public fun SectionHeader() {
        DefaultPaymentMethodsSectionHeader()
    }

    /**
     * Delegates to the built-in item. The wrapper lambda is remembered with onClick as its key, so
     * it is rebuilt only when the caller passes a different callback.
     */
    @Composable
    public fun Method(
        method: PrimerPaymentMethod,
        onClick: () -> Unit,
    ) {
        // The item reports a String on click; it is ignored and the plain click callback is invoked.
        DefaultPaymentMethodItem(paymentMethod = method, onPaymentMethodSelected = remember(onClick) { { _: String -> onClick() } })
    }

    /**
     * Shows the string-resource message for an empty list. The caller's modifier applies to this
     * Text only.
     */
    @Composable
    public fun EmptyState(modifier: Modifier = Modifier) {
        Text(text = stringResource(R.string.primer_payment_selection_empty), modifier = modifier)
    }
}
