/*
 * Draws the shared frame of a saved payment method row: a full-width Row with rounded corners and
 * a border, marked as a selectable radio button. It holds the caller's logo, a weighted middle
 * column of three slots, and an action at the end. The caller owns the selection state; this code
 * only turns isSelected into border width and colour.
 */
package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import io.primer.checkout.LocalPrimerTheme

/**
 * The frame of one vaulted payment method row: [logo] at the start, [value], [supportingLabel] and
 * [tertiary] stacked in the middle, [action] at the end. A selected row gets the brand-coloured
 * border; tapping the row calls [onClick].
 */
@Composable
internal fun VaultedItem(
    isSelected: Boolean,
    onClick: () -> Unit,
    logo: @Composable () -> Unit,
    value: @Composable () -> Unit,
    supportingLabel: @Composable () -> Unit,
    tertiary: @Composable () -> Unit,
    action: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val theme = LocalPrimerTheme.current
    val colors = theme.colorTokens()
    // One shape serves both clip and border, so the background and the outline share the same
    // rounded corners.
    val shape = RoundedCornerShape(theme.radiusTokens.medium)

    // Modifier order matters here. clip comes before background and selectable, so both the fill
    // and the touch ripple stay inside the corners. padding comes last, so the whole padded row is
    // the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.primerColorBackground)
            .border(
                width = if (isSelected) theme.borderWidthTokens.medium else theme.borderWidthTokens.thin,
                color = if (isSelected) colors.primerColorBrand else colors.primerColorBorderOutlinedDefault,
                shape = shape,
            )
            .selectable(selected = isSelected, role = Role.RadioButton, onClick = onClick)
            .padding(theme.spacingTokens.medium),
        horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        logo()
        // weight(1f) gives the middle column all the width the logo and action leave, which keeps
        // the action pinned to the end edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.xxsmall),
        ) {
            value()
            supportingLabel()
            tertiary()
        }
        action()
    }
}
