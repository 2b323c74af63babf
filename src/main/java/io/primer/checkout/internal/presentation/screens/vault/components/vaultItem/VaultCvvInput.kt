/*
 * Renders one row with a lock icon, a hint text, and a fixed-width, masked, number-keyboard CVV
 * field pushed to the right edge. The component keeps no state of its own: the caller owns
 * cvvValue and gets every edit back through onCvvChange. Before being handed on, each edit passes
 * through toWesternNumeralsOnly and is then cut to cvvLength characters, so with cvvLength 3 a
 * pasted "12345" reaches the caller as "123". Unless the caller supplies showError, the error
 * shows only for a partial entry: with cvvLength 3, "12" shows it, while "" and "123" do not.
 */
package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.components.PrimerInput
import io.primer.checkout.internal.presentation.preview.PreviewContainer
import io.primer.checkout.internal.presentation.utils.toWesternNumeralsOnly

/**
 * VaultCvvInput: Reusable CVV/CVC input with lock icon and hint text.
 */
@Composable
internal fun VaultCvvInput(
    cvvValue: String,
    onCvvChange: (String) -> Unit,
    enabled: Boolean,
    cvvLength: Int,
    showError: Boolean = cvvValue.isNotEmpty() && cvvValue.length < cvvLength
) {
    // Theme tokens supply the row spacing, icon size, text colour and typography, so the row
    // follows the active Primer theme.
    val theme = LocalPrimerTheme.current

    // Items are vertically centred so that the icon and the one-line hint line up with the taller
    // input field.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.large),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Lock icon
        Icon(
            painter = painterResource(id = R.drawable.ic_lock),
            contentDescription = stringResource(id = R.string.accessibility_card_form_cvv_icon),
            modifier = Modifier.size(theme.sizeTokens.small),
            tint = theme.colorTokens().primerColorTextSecondary
        )

        // The hint shares the secondary text colour with the icon, so the two read as one label
        // group.
        Text(
            text = stringResource(id = R.string.primer_vault_cvv_hint),
            color = theme.colorTokens().primerColorTextSecondary,
            style = theme.typographyTokens.bodySmall.toTextStyle()
        )

        // The weighted spacer takes all leftover width, which keeps the 120dp input against the
        // end of the row whatever the hint's length.
        Spacer(modifier = Modifier.weight(1f))

        // CVV input field
        PrimerInput(
            modifier = Modifier
                .width(120.dp)
                .testTag("primer_vault_cvv_input"),
            value = cvvValue,
            onValueChange = { newValue ->
                onCvvChange(newValue.toWesternNumeralsOnly().take(cvvLength))
            },
            label = stringResource(id = R.string.primer_card_form_label_cvv),
            error = if (showError) stringResource(id = R.string.primer_vault_cvv_error_invalid) else null,
            contentDescription = stringResource(id = R.string.accessibility_card_form_cvc_label),
            enabled = enabled,
            readOnly = false,
            isDebounced = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            )
        )
    }
}

/**
 * The value "123" fills cvvLength 3, so the default showError is false and the preview shows no
 * error.
 */
@Preview(name = "Default", showBackground = true)
@Composable
private fun VaultCvvInputPreview() {
    PreviewContainer {
        VaultCvvInput(
            cvvValue = "123",
            onCvvChange = {},
            enabled = true,
            cvvLength = 3
        )
    }
}
