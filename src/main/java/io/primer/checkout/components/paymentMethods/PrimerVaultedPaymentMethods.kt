/*
 * Renders a rounded card from the controller's vaulted methods that shows only the currently
 * selected method and a submit slot. The header slot gets a callback that calls the controller's
 * showAll. The submit callback marks the card as loading and passes the selected method to the
 * controller's select. Selection and loading live in local Compose state.
 */
package io.primer.checkout.components.paymentMethods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.LocalPrimerTheme

@Composable
fun PrimerVaultedPaymentMethods(
    controller: PrimerVaultedPaymentMethodsController,
    modifier: Modifier = Modifier,
    header: @Composable (showAll: () -> Unit) -> Unit = { _ -> },
    item: @Composable (method: PrimerVaultedPaymentMethod, selected: Boolean, selectMethod: () -> Unit) -> Unit = { _, _, _ -> },
    submitButton: @Composable (loading: Boolean, enabled: Boolean, submit: () -> Unit) -> Unit = { _, _, _ -> }
) {
    val vaultedMethods by controller.methods.collectAsStateWithLifecycle()

    // Nothing is rendered while there are no vaulted methods
    if (vaultedMethods.isEmpty()) return

    // Keyed on the list, so each new list resets the selection to its first entry; the empty-list
    // return above means it starts non-null.
    val selectedMethod = remember(vaultedMethods) { mutableStateOf(vaultedMethods.firstOrNull()) }
    // Not keyed, and this composable never sets it back to false, so it stays true after the first
    // submit.
    val isLoading = remember { mutableStateOf(false) }

    val theme = LocalPrimerTheme.current

    val shape = RoundedCornerShape(theme.radiusTokens.medium)

    Column(modifier = modifier) {
        header {
            controller.showAll()
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(theme.colorTokens().primerColorGray100)
                .padding(theme.spacingTokens.small),
            verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.medium)
        ) {
            selectedMethod.value?.run {
                // This item is always rendered with selected true, and its callback reassigns the
                // method that is already selected.
                item(this, true) {
                    selectedMethod.value = this
                }
            }

            // The button is enabled only when nothing is loading and a method is selected. For
            // example, once loading is true, enabled is false.
            submitButton(isLoading.value, isLoading.value.not() && selectedMethod.value != null) {
                selectedMethod.value?.run {
                    // Loading is set before select, so the next composition passes enabled = false
                    // to the button.
                    isLoading.value = true
                    controller.select(this)
                }
            }
        }
    }
}
