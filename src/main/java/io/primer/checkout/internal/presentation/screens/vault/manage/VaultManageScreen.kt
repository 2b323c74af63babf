/*
 * Builds the screen for managing saved payment methods. VaultManageScreen wraps the content in a
 * standard app bar. VaultManageContent collects the view model's state, keeps its own edit-mode
 * flag, and combines the selected method and that flag into a derived VaultedManageUiState.
 * VaultedManageContentItem reads that state while drawing each row of a height-capped LazyColumn
 * keyed by method id.
 */
package io.primer.checkout.internal.presentation.screens.vault.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.checkout.components.AppBarSpec
import io.primer.checkout.internal.presentation.checkout.components.WithAppBar
import io.primer.checkout.internal.presentation.screens.vault.VaultViewModel
import io.primer.checkout.internal.presentation.screens.vault.selected.DefaultOtherPaymentMethodsButton

/**
 * All saved payment methods: tapping a row selects it; in edit mode each row has a delete icon
 * that opens the delete confirmation. The button at the bottom goes back to the other payment
 * methods.
 */
@Composable
internal fun VaultManageScreen(vaultViewModel: VaultViewModel) {
    WithAppBar(
        spec = AppBarSpec.Standard(
            title = stringResource(R.string.primer_vault_manage_title),
        ),
    ) {
        VaultManageContent(vaultViewModel)
    }
}

@Composable
private fun VaultManageContent(vaultViewModel: VaultViewModel) {
    val theme = LocalPrimerTheme.current
    // Kept as a State object rather than a delegate so derivedStateOf below can read .value and
    // track it. Collection pauses while the lifecycle is below STARTED.
    val vaultState = vaultViewModel.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps edit mode across configuration changes; it starts off.
    var isEditMode by rememberSaveable { mutableStateOf(false) }
    // Created once with no keys, this state recomputes by itself when the selected method or
    // isEditMode changes. Being a data class, it notifies readers only when that pair actually
    // differs, not on every list update.
    val uiState = remember {
        derivedStateOf { VaultedManageUiState(vaultState.value.selectedPaymentMethod, isEditMode) }
    }
    val methods = vaultState.value.methods
    // Rebuilt only when the list, theme or view model change. Selection and edit mode reach rows
    // through uiState, so toggling them doesn't rebuild it.
    val contentItem = remember(methods, theme, vaultViewModel) {
        VaultedManageContentItem(methods, theme, vaultViewModel, uiState)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(theme.spacingTokens.large),
        verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.medium),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Nothing to edit once every method is deleted.
            EditToggleButton(
                isEditMode = isEditMode,
                enabled = methods.isNotEmpty(),
                onToggle = { isEditMode = !isEditMode },
            )
        }

        // Bounded, so the list scrolls inside the sheet instead of asking for unlimited height.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = MAX_LIST_HEIGHT.dp),
            verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.small),
        ) {
            // Keying by id lets rows keep their state when a method above them is deleted.
            // LazyColumn rejects duplicate keys, so ids must be unique.
            items(count = methods.size, key = { methods[it].id }) { index ->
                contentItem(this, index)
            }
        }

        DefaultOtherPaymentMethodsButton()
    }
}

/**
 * heightIn reads this value as dp.
 */
private const val MAX_LIST_HEIGHT = 400
