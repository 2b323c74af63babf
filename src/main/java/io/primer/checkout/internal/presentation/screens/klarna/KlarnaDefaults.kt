/*
 * Public defaults for the Klarna screen's loading indicator, category row and pay button, each
 * forwarding its arguments unchanged to an internal component; the Klarna composables use these as
 * slot defaults.
 */
package io.primer.checkout.internal.presentation.screens.klarna

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.primer.checkout.components.klarna.PrimerKlarnaController
import io.primer.checkout.internal.presentation.screens.klarna.components.KlarnaCategoryItem
import io.primer.checkout.internal.presentation.screens.klarna.components.KlarnaLoading
import io.primer.checkout.internal.presentation.screens.klarna.components.KlarnaPayButton

public object KlarnaDefaults {

    @Composable
    public fun Loading(modifier: Modifier = Modifier) {
        KlarnaLoading(modifier = modifier)
    }

    /**
     * Klarna passes isLoading true only for the selected row while the step is Loading and
     * categories exist, and a non-null paymentView only for the selected row in ViewReady.
     */
    @Composable
    public fun CategoryItem(
        category: PrimerKlarnaController.Category,
        isSelected: Boolean,
        isLoading: Boolean,
        paymentView: View?,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        KlarnaCategoryItem(
            category = category,
            isSelected = isSelected,
            isLoading = isLoading,
            paymentView = paymentView,
            onClick = onClick,
            modifier = modifier,
        )
    }

    /**
     * Klarna renders this only in ViewReady, with enabled true and isLoading false; onClick
     * submits the payment.
     */
    @Composable
    public fun PayButton(
        enabled: Boolean,
        isLoading: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        KlarnaPayButton(
            enabled = enabled,
            isLoading = isLoading,
            onClick = onClick,
            modifier = modifier,
        )
    }
}
