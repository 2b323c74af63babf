package io.primer.checkout.internal.presentation.screens.klarna

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.primer.checkout.components.klarna.PrimerKlarnaController

/**
 * The default Klarna screen that handles the process of paying with Klarna.
 *
 * @param category given [PrimerKlarnaController.Category] to preselect, if preselection is not desired,
 * `null` can be passed.
 * @param categoryItem custom implementation for the category row in the screen, a good happy path default
 * implementation is suggested in [KlarnaDefaults.CategoryItem]
 * @param loading custom implementation for the loading state in the screen, a good happy path default
 * implementation is suggested in [KlarnaDefaults.Loading]
 * @param payButton custom implementation for the pay button in the screen, a good happy path default
 * implementation is suggested in [KlarnaDefaults.PayButton]
 *
 * @see KlarnaDefaults
 */
@Composable
public fun Klarna(
    category: PrimerKlarnaController.Category?,
    loading: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    categoryItem: @Composable (
        category: PrimerKlarnaController.Category,
        isSelected: Boolean,
        isLoading: Boolean,
        paymentView: View?,
        onClick: () -> Unit,
    ) -> Unit = { category, isSelected, isLoading, paymentView, onClick ->
        KlarnaDefaults.CategoryItem(category, isSelected, isLoading, paymentView, onClick)
    },
    payButton: @Composable (
        enabled: Boolean,
        isLoading: Boolean,
        onClick: () -> Unit,
    ) -> Unit = { enabled, loading, onClick ->
        KlarnaDefaults.PayButton(enabled, loading, onClick)
    },
) {
    // Forwards every argument unchanged and adds only the creator, which builds a
    // DefaultScreenComponentsProvider, so callers of this public overload cannot supply their own
    // provider. The creator is passed as a lambda, not an instance, leaving when and how often a
    // provider is built to the receiving overload.
    Klarna(
        category = category,
        modifier = modifier,
        categoryItem = categoryItem,
        loading = loading,
        payButton = payButton,
        creator = { DefaultScreenComponentsProvider() },
    )
}
