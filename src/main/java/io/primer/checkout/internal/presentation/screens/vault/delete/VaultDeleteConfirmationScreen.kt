/*
 * Shows a confirmation step for deleting the payment method currently selected in the vault view
 * model. The screen sits under a standard app bar. Its content reads state from the view model's
 * state flow and shows four things in order: the method's summary, a confirmation message, an
 * optional error and two action buttons. Cancel pops the sheet navigation back stack, and confirm
 * calls the view model's delete. A method must already be selected before this screen is composed.
 */
package io.primer.checkout.internal.presentation.screens.vault.delete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.checkout.components.AppBarSpec
import io.primer.checkout.internal.presentation.checkout.components.WithAppBar
import io.primer.checkout.internal.presentation.checkout.navigation.LocalSheetNavController
import io.primer.checkout.internal.presentation.screens.vault.VaultViewModel
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.DefaultVaultItem
import io.primer.checkout.internal.presentation.utils.VaultItemProperties

/**
 * Entry point that wraps the content in a standard app bar titled with the vault-manage string.
 */
@Composable
internal fun VaultDeleteConfirmationScreen(
    vaultViewModel: VaultViewModel,
) {
    WithAppBar(
        spec = AppBarSpec.Standard(
            title = stringResource(R.string.primer_vault_manage_title),
        ),
    ) {
        VaultDeleteConfirmationContent(
            vaultViewModel = vaultViewModel,
        )
    }
}

@Composable
private fun VaultDeleteConfirmationContent(
    vaultViewModel: VaultViewModel,
) {
    // Can be null when no sheet nav controller is provided, and then the cancel button does
    // nothing because of the safe call.
    val navController = LocalSheetNavController.current
    // The content recomposes on each state emission, and collection pauses while the lifecycle is
    // below STARTED.
    val state by vaultViewModel.state.collectAsStateWithLifecycle()
    // Precondition: if no method is selected, this throws IllegalStateException during composition
    // instead of showing an empty summary.
    val method = checkNotNull(state.selectedPaymentMethod) {
        "selectedPaymentMethod must not be null in DeleteConfirmation screen"
    }

    val theme = LocalPrimerTheme.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(theme.spacingTokens.large),
        verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.large),
        horizontalAlignment = Alignment.Start,
    ) {
        // Payment method summary
        DefaultVaultItem(
            properties = VaultItemProperties(
                paymentMethod = method,
                isSelected = false
            ),
        )

        // Confirmation message
        DefaultDeleteConfirmationMessage()

        // Error message (always shown if present)
        state.error?.let {
            // Falls back to the localized generic error text when the exception has no message.
            Text(
                text = it.message ?: stringResource(R.string.primer_common_error_generic),
                modifier = Modifier.fillMaxWidth(),
                color = theme.colorTokens().primerColorTextNegative,
                style = theme.typographyTokens.bodyMedium.toTextStyle(),
            )
        }

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.medium),
            verticalAlignment = Alignment.Top,
        ) {
            // Both boxes have weight 1f, so the two buttons split the row width evenly after the
            // medium spacing.
            Box(
                modifier = Modifier.weight(1f),
            ) {
                // Both buttons get the same isLoading flag from state.
                DefaultDeleteCancelButton(
                    isLoading = state.isLoading,
                    onClick = { navController?.popBackStack() },
                )
            }

            Box(
                modifier = Modifier.weight(1f),
            ) {
                // No argument is passed, so the view model decides which method is removed, and
                // this screen does not navigate after the call.
                DefaultDeleteConfirmButton(
                    isLoading = state.isLoading,
                    onClick = { vaultViewModel.delete() },
                )
            }
        }
    }
}
