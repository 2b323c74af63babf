/*
 * Lays out the vault section's header row, with the title at the start and the show-all button at
 * the end. They are pushed apart by SpaceBetween, centred vertically and given small vertical
 * padding. A tap on the button only calls onShowAll, and the caller decides where it leads.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.vaulted

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.screens.vault.components.DefaultShowAllButton

/** The vault section's title with the show-all button at the end of the row. */
@Composable
internal fun DefaultVaultSectionHeader(onShowAll: () -> Unit) {
    val theme = LocalPrimerTheme.current
    // fillMaxWidth gives SpaceBetween the full width to spread over; without it the row wraps its
    // children and the button sits next to the title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = theme.spacingTokens.small),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.primer_vault_section_title),
            color = theme.colorTokens().primerColorTextPrimary,
            style = theme.typographyTokens.titleLarge.toTextStyle(),
        )
        DefaultShowAllButton(onShowAll = onShowAll)
    }
}
