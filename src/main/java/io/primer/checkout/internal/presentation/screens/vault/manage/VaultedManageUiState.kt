package io.primer.checkout.internal.presentation.screens.vault.manage

import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod

/** What the manage list's rows read: the selected method and whether edit mode is on. */
internal data class VaultedManageUiState(
    val selectedPaymentMethod: PrimerVaultedPaymentMethod?,
    val isEditMode: Boolean,
)
