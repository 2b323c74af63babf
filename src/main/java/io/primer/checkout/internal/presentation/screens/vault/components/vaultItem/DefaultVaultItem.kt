/*
 * Renders one saved payment method as a selectable row by filling the slots of VaultedItem with
 * text and an icon built from rememberInfo's result and the theme from LocalPrimerTheme. The
 * caller's secondary content is stacked under the row only while it is selected. Selection is
 * owned by the caller through VaultItemProperties: this code only reads isSelected and forwards
 * taps to onSelected.
 */
package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer
import io.primer.checkout.internal.presentation.preview.PreviewMocks
import io.primer.checkout.internal.presentation.utils.VaultItemProperties

/**
 * The built-in row of a vaulted payment method: its icon, title, subtitle and expiry (from
 * [rememberInfo]), a check mark while selected, and the selected row's secondary content (such as
 * the CVV input) below it.
 */
@Composable
internal fun DefaultVaultItem(
    properties: VaultItemProperties,
) {
    val theme = LocalPrimerTheme.current
    val colors = theme.colorTokens()
    // Every slot below reads this one result: title, subtitle, optional expiry, icon and optional
    // content description.
    val info = rememberInfo(properties.paymentMethod)

    // spacedBy puts the medium gap only between children, so an unselected row has no extra space
    // below it because it has only one child.
    Column(verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.medium)) {
        // The test tag embeds the method id, so a method with id vault-1 is found as
        // primer_vault_item_vault-1. The content description is set only when rememberInfo
        // supplies one. With no expiry, the tertiary slot emits nothing.
        VaultedItem(
            isSelected = properties.isSelected,
            onClick = properties.onSelected,
            logo = info.icon,
            value = {
                Text(
                    text = info.title,
                    color = colors.primerColorTextPrimary,
                    style = theme.typographyTokens.titleLarge.toTextStyle(),
                )
            },
            supportingLabel = {
                Text(
                    text = info.subtitle,
                    color = colors.primerColorTextSecondary,
                    style = theme.typographyTokens.bodyMedium.toTextStyle(),
                )
            },
            tertiary = {
                info.expiryText?.let {
                    Text(
                        text = it,
                        color = colors.primerColorTextSecondary,
                        style = theme.typographyTokens.bodySmall.toTextStyle(),
                    )
                }
            },
            action = {
                if (properties.isSelected) {
                    // Color.Unspecified draws the drawable in its own colours. The icon has no
                    // description because VaultedItem already reports the selected state through
                    // its radio-button semantics.
                    Icon(
                        painter = painterResource(R.drawable.ic_check_blue),
                        contentDescription = null,
                        modifier = Modifier.size(theme.sizeTokens.medium),
                        tint = Color.Unspecified,
                    )
                }
            },
            modifier = Modifier
                .testTag("primer_vault_item_${properties.paymentMethod.id}")
                .semantics { info.contentDescription?.let { contentDescription = it } },
        )

        // Only the selected row shows its extra content.
        if (properties.isSelected) {
            // The default secondaryContent in VaultItemProperties is empty, so rows built without
            // one show nothing here.
            properties.secondaryContent()
        }
    }
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun DefaultVaultItemPreview() {
    PreviewContainer {
        ComposableSingletonsDefaultVaultItem.selectedPreview()
    }
}
