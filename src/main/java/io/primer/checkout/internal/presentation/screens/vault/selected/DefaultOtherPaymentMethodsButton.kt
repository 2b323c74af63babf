/*
 * Draws a full-width outlined button that sends the checkout sheet back to its Content screen,
 * with colours and type taken from the current theme, plus an IDE preview of it.
 */
package io.primer.checkout.internal.presentation.screens.vault.selected

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.checkout.components.Screen
import io.primer.checkout.internal.presentation.checkout.navigation.LocalSheetNavController
import io.primer.checkout.internal.presentation.components.PrimerButton
import io.primer.checkout.internal.presentation.preview.PreviewContainer

@Composable
internal fun DefaultOtherPaymentMethodsButton() {
    // The controller can be null, and then the safe call makes a tap do nothing.
    val navController = LocalSheetNavController.current
    val theme = LocalPrimerTheme.current

    // The click lambda is remembered with navController as its key, so it is rebuilt only when the
    // controller changes; inclusive = false pops every screen above Content and keeps Content
    // itself.
    PrimerButton(
        modifier = Modifier.fillMaxWidth(),
        borderColor = theme.colorTokens().primerColorBorderOutlinedDefault,
        containerColor = theme.colorTokens().primerColorBackground,
        onClick = remember(navController) {
            {
                // Return to the main content screen of the sheet
                navController?.popBackStack(
                    route = Screen.Content,
                    inclusive = false
                )
            }
        }
    ) {
        // The label's colour and text style come from theme tokens, so they follow whatever
        // LocalPrimerTheme provides.
        Text(
            text = stringResource(R.string.primer_vault_selected_button_other),
            color = theme.colorTokens().primerColorTextPrimary,
            style = theme.typographyTokens.titleLarge.toTextStyle()
        )
    }
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun DefaultOtherPaymentMethodsButtonPreview() {
    // The preview renders the button inside PreviewContainer.
    PreviewContainer {
        DefaultOtherPaymentMethodsButton()
    }
}
