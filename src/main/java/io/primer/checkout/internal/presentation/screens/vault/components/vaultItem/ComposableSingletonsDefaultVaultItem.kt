/*
 * Holds two fixed composable lambdas that render DefaultVaultItem with the same mocked vaulted
 * payment method. They differ only in isSelected, so both visual states can be compared.
 */
package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.runtime.Composable
import io.primer.checkout.internal.presentation.preview.PreviewMocks
import io.primer.checkout.internal.presentation.utils.VaultItemProperties

/**
 * Because this is an object, each lambda is created once and then reused on every access.
 */
object ComposableSingletonsDefaultVaultItem {
    // Preview content: vault item not selected
    internal val unselectedPreview: @Composable () -> Unit = {
        DefaultVaultItem(
            properties = VaultItemProperties(
                paymentMethod = PreviewMocks.vaultedPaymentMethod,
                isSelected = false
            )
        )
    }
    // Preview content: vault item selected
    internal val selectedPreview: @Composable () -> Unit = {
        DefaultVaultItem(
            properties = VaultItemProperties(
                paymentMethod = PreviewMocks.vaultedPaymentMethod,
                isSelected = true
            )
        )
    }
}
