/*
 * Renders a text button that switches the vault manage screen between view and edit modes,
 * choosing its icon and label from isEditMode and its spacing, color and type from
 * LocalPrimerTheme. The caller owns the mode state: the button never changes isEditMode itself and
 * only reports clicks through onToggle. Three light-mode previews cover edit, view and disabled.
 */
package io.primer.checkout.internal.presentation.screens.vault.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R

/**
 * Toggle button to switch between view and edit modes in vault manage screen.
 *
 * Displays appropriate icon and text based on current mode:
 * - Edit mode: Check icon with "Done" text
 * - View mode: Edit icon with "Edit" text
 *
 */
@Composable
internal fun EditToggleButton(
    isEditMode: Boolean,
    enabled: Boolean,
    onToggle: () -> Unit,
) {
    val theme = LocalPrimerTheme.current
    // The same flag picks both resources, so true gives the done label with the check icon and
    // false gives the edit label with the edit icon.
    val buttonTextRes = if (isEditMode) R.string.primer_vault_manage_button_done else R.string.primer_vault_manage_button_edit
    val iconRes = if (isEditMode) R.drawable.ic_primer_check else R.drawable.ic_primer_edit
    // Enabled passes straight to TextButton, which ignores clicks while it is false, so onToggle
    // fires only when enabled is true; the test tag lets UI tests find this button.
    TextButton(
        onClick = onToggle,
        modifier = Modifier.testTag("primer_vault_edit_toggle"),
        enabled = enabled,
    ) {
        // Places the icon and label side by side, vertically centered, with an xxsmall theme gap
        // between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.xxsmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = stringResource(if (isEditMode) buttonTextRes else R.string.accessibility_action_edit)
            )
            Text(
                text = stringResource(buttonTextRes),
                color = theme.colorTokens().primerColorTextPrimary,
                style = theme.typographyTokens.titleLarge.toTextStyle(),
            )
        }
    }
}

@Preview(
    name = "Edit Mode",
    showBackground = true,
)
@Composable
private fun EditToggleButtonEditModePreview() {
    io.primer.checkout.internal.presentation.preview.PreviewContainer(darkMode = false) {
        EditToggleButton(
            isEditMode = true,
            enabled = true,
            onToggle = {},
        )
    }
}

@Preview(
    name = "View Mode",
    showBackground = true,
)
@Composable
private fun EditToggleButtonViewModePreview() {
    io.primer.checkout.internal.presentation.preview.PreviewContainer(darkMode = false) {
        EditToggleButton(
            isEditMode = false,
            enabled = true,
            onToggle = {},
        )
    }
}

/**
 * Shows view mode with enabled set to false, so the button renders but takes no clicks.
 */
@Preview(
    name = "Disabled",
    showBackground = true,
)
@Composable
private fun EditToggleButtonDisabledPreview() {
    io.primer.checkout.internal.presentation.preview.PreviewContainer(darkMode = false) {
        EditToggleButton(
            isEditMode = false,
            enabled = false,
            onToggle = {},
        )
    }
}
