package io.primer.checkout.components.paymentMethods

import androidx.compose.runtime.Composable
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.vaulted.DefaultVaultSectionHeader
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.DefaultVaultItem
import io.primer.checkout.internal.presentation.utils.VaultItemProperties

/**
 * The default renderings for a [PrimerVaultedPaymentMethodsController].
 */
object VaultedPaymentMethodsDefaults {

    /** The default section header with a show-all action. */
    @Composable
    fun SectionHeader(onShowAll: () -> Unit) {
        // Forwards show-all taps unchanged to the shared header.
        DefaultVaultSectionHeader(onShowAll = onShowAll)
    }

    /** The default rendering of a single saved payment method. */
    @Composable
    fun Method(
        method: PrimerVaultedPaymentMethod,
        isSelected: Boolean,
        onSelect: () -> Unit
    ) {
        // The third callback is a no-op, so this rendering wires only selection; the item is shown
        // with the given selected state.
        DefaultVaultItem(
            VaultItemProperties(
                method,
                isSelected,
                {},
                onSelect
            )
        )
    }
}
