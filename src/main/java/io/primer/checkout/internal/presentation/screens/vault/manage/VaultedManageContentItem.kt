/*
 * Renders one row of the vaulted payment method management list: a selectable vault item that
 * takes the remaining width, followed by a delete button that appears only in edit mode. The class
 * is built with the method list, theme, view model and a UI state holder, and is then invoked once
 * per list index. Selection and edit mode are read from the state holder, and both user actions
 * are passed to the view model.
 */
package io.primer.checkout.internal.presentation.screens.vault.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.PrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.screens.vault.VaultViewModel
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.DefaultVaultItem
import io.primer.checkout.internal.presentation.utils.VaultItemProperties

internal class VaultedManageContentItem(
    private val items: List<PrimerVaultedPaymentMethod>,
    private val theme: PrimerTheme,
    private val vaultViewModel: VaultViewModel,
    private val state: State<VaultedManageUiState>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of items; otherwise the list lookup throws.
        val paymentMethod = items[index]
        Row(
            horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.weight(1f)) {
                val selectedPaymentMethod = state.value.selectedPaymentMethod
                // Rows are matched by id rather than by object identity, and a null selection
                // leaves every row unselected.
                val isSelected = selectedPaymentMethod?.id == paymentMethod.id

                // The selection callback is remembered with the view model and payment method as
                // keys, so the same lambda is reused across recompositions until one of them
                // changes.
                DefaultVaultItem(
                    properties = VaultItemProperties(
                        paymentMethod = paymentMethod,
                        isSelected = isSelected,
                        onSelected = remember<() -> Unit>(vaultViewModel, paymentMethod) {
                            { vaultViewModel.selectPaymentMethod(paymentMethod) }
                        },
                    )
                )
            }

            if (state.value.isEditMode) {
                val deleteStateDescription = stringResource(R.string.accessibility_vault_delete_payment_method)
                // The test tag embeds the payment method id so that each row's delete button can
                // be addressed on its own, and the remembered state description is rebuilt only
                // when the resolved string changes.
                IconButton(
                    onClick = remember<() -> Unit>(vaultViewModel, paymentMethod) {
                        { vaultViewModel.deletePaymentMethod(paymentMethod) }
                    },
                    modifier = Modifier
                        .size(theme.sizeTokens.medium)
                        .testTag("primer_vault_delete_${paymentMethod.id}")
                        .semantics(
                            mergeDescendants = false,
                            properties = remember<SemanticsPropertyReceiver.() -> Unit>(deleteStateDescription) {
                                { stateDescription = deleteStateDescription }
                            }
                        )
                ) {
                    DeletePaymentMethodIcon(theme)
                }
            }
        }
    }
}
