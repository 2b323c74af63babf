/*
 * Shows the delete confirmation's question as full-width body text in the theme's primary text
 * colour, with the wording taken from string resources.
 */
package io.primer.checkout.internal.presentation.screens.vault.delete

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R

/** Asks whether the shown payment method should be deleted. */
@Composable
internal fun DefaultDeleteConfirmationMessage() {
    val theme = LocalPrimerTheme.current
    // fillMaxWidth lets the text wrap across the whole available width.
    Text(
        text = stringResource(R.string.primer_vault_delete_confirmation_message),
        modifier = Modifier.fillMaxWidth(),
        color = theme.colorTokens().primerColorTextPrimary,
        style = theme.typographyTokens.bodyLarge.toTextStyle(),
    )
}
