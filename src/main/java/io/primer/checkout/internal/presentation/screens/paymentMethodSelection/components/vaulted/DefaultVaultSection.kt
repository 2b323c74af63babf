/*
 * Shows the currently selected vaulted payment method as a rounded card, with an optional CVV slot
 * and a submit button, under a header that opens the vault management screen. State comes from the
 * view model's flow. When no method is selected, nothing is drawn. Tapping the button hands off to
 * the view model's submit.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.vaulted

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.internal.presentation.checkout.components.Screen
import io.primer.checkout.internal.presentation.checkout.navigation.LocalSheetNavController
import io.primer.checkout.internal.presentation.components.DefaultSubmitButton
import io.primer.checkout.internal.presentation.screens.vault.VaultViewModel
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.DefaultVaultItem
import io.primer.checkout.internal.presentation.utils.VaultItemProperties

@Composable
internal fun DefaultVaultSection(
    vaultViewModel: VaultViewModel,
    cvvLayout: @Composable (() -> Unit)? = null,
) {
    // Lifecycle-aware collection pauses while the owner is below STARTED, and each new state
    // recomposes the section.
    val state by vaultViewModel.state.collectAsStateWithLifecycle()

    // Returning early skips the header as well as the card, so the whole section disappears until
    // a method is selected.
    val selectedMethod = state.selectedPaymentMethod ?: return
    val sheetNavController = LocalSheetNavController.current

    val theme = LocalPrimerTheme.current
    val shape = RoundedCornerShape(theme.radiusTokens.medium)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DefaultVaultSectionHeader(
            onShowAll = {
                sheetNavController?.navigate(Screen.Vault.Manage) {
                    // Popping up to Manage inclusively before navigating keeps repeated taps from
                    // stacking several Manage entries on the back stack.
                    popUpTo(Screen.Vault.Manage) { inclusive = true }
                }
            },
        )

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(theme.colorTokens().primerColorGray100)
                    .padding(theme.spacingTokens.small),
            verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.medium),
            horizontalAlignment = Alignment.Start,
        ) {
            // The item is always marked selected because only the selected method is shown here,
            // and a missing CVV layout becomes an empty slot.
            DefaultVaultItem(
                properties =
                    VaultItemProperties(
                        paymentMethod = selectedMethod,
                        isSelected = true,
                        secondaryContent = cvvLayout ?: {},
                    ),
            )
            // While loading, the button is disabled, which blocks a second submit until the view
            // model clears the loading flag.
            DefaultSubmitButton(isValid = true, isEnabled = !state.isLoading, isLoading = state.isLoading, onClick = {
                vaultViewModel.submit()
            })
        }
    }
}
