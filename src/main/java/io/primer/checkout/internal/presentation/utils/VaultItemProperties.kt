package io.primer.checkout.internal.presentation.utils

import androidx.compose.runtime.Composable
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod

/**
 * What a vaulted payment method row shows and does: the method, whether it is selected, content
 * shown under the row while it is selected (such as the CVV input), and the click callback.
 */
internal data class VaultItemProperties(
    val paymentMethod: PrimerVaultedPaymentMethod,
    val isSelected: Boolean,
    val secondaryContent: @Composable () -> Unit = {},
    val onSelected: () -> Unit = {},
)
