/*
 * Draws a "show all" control for the vault screen as a row holding a localized label and a
 * downward chevron icon, styled from the current Primer theme. Tapping anywhere on the row calls
 * the caller's callback. A preview renders it inside PreviewContainer.
 */
package io.primer.checkout.internal.presentation.screens.vault.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer
import io.primer.checkout.LocalPrimerTheme

@Composable
internal fun DefaultShowAllButton(
    onShowAll: () -> Unit = {},
) {
    // Spacing, colour, typography and icon size all come from this theme, so the control follows
    // theme changes.
    val theme = LocalPrimerTheme.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.xsmall),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickable(onClick = onShowAll),
    ) {
        Text(
            text = stringResource(R.string.primer_vault_button_show_all),
            color = theme.colorTokens().primerColorTextPrimary,
            style = theme.typographyTokens.titleLarge.toTextStyle(),
        )
        // The label and the icon both use primerColorTextPrimary as their colour.
        Icon(
            painter = painterResource(R.drawable.ic_primer_chevron_down),
            contentDescription = stringResource(R.string.accessibility_common_show_all),
            modifier = Modifier.size(theme.sizeTokens.medium),
            tint = theme.colorTokens().primerColorTextPrimary,
        )
    }
}

@Preview(
    name = "Default",
    showBackground = true,
)
@Composable
private fun DefaultShowAllButtonPreview() {
    PreviewContainer {
        // Passing an empty callback lets the preview render without any click behaviour.
        DefaultShowAllButton(onShowAll = {})
    }
}
