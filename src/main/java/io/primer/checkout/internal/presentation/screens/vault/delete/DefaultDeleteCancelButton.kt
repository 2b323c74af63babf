/*
 * Draws the outlined cancel button of the delete confirmation on the shared PrimerButton, using
 * the theme's default outline, background and primary text colours.
 */
package io.primer.checkout.internal.presentation.screens.vault.delete

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.components.PrimerButton

/** Outlined cancel button of the delete confirmation; disabled while the delete runs. */
@Composable
internal fun DefaultDeleteCancelButton(
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    val theme = LocalPrimerTheme.current
    // The tag primer_vault_delete_cancel lets tests find the button. All colours come from
    // colorTokens, so a custom theme restyles it.
    PrimerButton(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("primer_vault_delete_cancel"),
        borderColor = theme.colorTokens().primerColorBorderOutlinedDefault,
        containerColor = theme.colorTokens().primerColorBackground,
        enabled = !isLoading,
        onClick = onClick,
        text = {
            Text(
                text = stringResource(R.string.primer_vault_delete_button_cancel),
                color = theme.colorTokens().primerColorTextPrimary,
                style = theme.typographyTokens.titleLarge.toTextStyle(),
            )
        },
    )
}
