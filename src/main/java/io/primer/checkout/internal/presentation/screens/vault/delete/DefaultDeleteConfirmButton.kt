/*
 * Draws the button that confirms deleting a saved payment method on the shared PrimerButton,
 * swapping its label for a progress indicator while isLoading is true.
 */
package io.primer.checkout.internal.presentation.screens.vault.delete

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.components.PrimerButton

/**
 * Confirms the delete, in the theme's negative colour. While the delete runs it shows a progress
 * indicator and is disabled, so a second tap can't start another delete.
 */
@Composable
internal fun DefaultDeleteConfirmButton(
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    val theme = LocalPrimerTheme.current
    val colors = theme.colorTokens()
    // Border and container both use the negative text colour, so the button reads as one solid
    // block with gray000 content on top.
    PrimerButton(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("primer_vault_delete_confirm"),
        borderColor = colors.primerColorTextNegative,
        containerColor = colors.primerColorTextNegative,
        enabled = !isLoading,
        onClick = onClick,
        text = {
            if (isLoading) {
                // The spinner takes the medium size token, and the medium border width as its
                // stroke, so its size follows the theme like the other icons.
                CircularProgressIndicator(
                    modifier = Modifier.size(theme.sizeTokens.medium),
                    color = colors.primerColorGray000,
                    strokeWidth = theme.borderWidthTokens.medium,
                )
            } else {
                // Shown whenever isLoading is false, in the same gray000 colour as the spinner.
                Text(
                    text = stringResource(R.string.primer_vault_delete_button_confirm),
                    color = colors.primerColorGray000,
                    style = theme.typographyTokens.titleLarge.toTextStyle(),
                )
            }
        },
    )
}
