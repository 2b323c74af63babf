/*
 * Wraps the Material 3 Button in the Primer theme's tokens: a minimum height, rounded corners, a
 * brand or custom fill and an optional outline. Callers pass the content as a composable slot and
 * choose the fill and the border. The disabled colours are always the theme's gray and
 * secondary-text tokens, whatever containerColor is. Three previews show it in PreviewContainer's
 * light theme.
 */
package io.primer.checkout.internal.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * The themed button every default screen uses. The brand colour fills it unless [containerColor]
 * says otherwise; a [borderColor] draws a thin outline. [text] is the button's content.
 */
@Composable
internal fun PrimerButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = LocalPrimerTheme.current.colorTokens().primerColorBrand,
    borderColor: Color? = null,
    text: @Composable () -> Unit,
) {
    // The theme is read here for sizing and disabled colours, while the default containerColor
    // parameter reads the same theme on its own at the call site.
    val theme = LocalPrimerTheme.current
    val colorTokens = theme.colorTokens()

    // contentColorFor maps containerColor to its paired colour in the Material colour scheme and
    // falls back to the surrounding content colour when no scheme colour matches. A null
    // borderColor produces no BorderStroke at all.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = theme.sizeTokens.xxxlarge),
        enabled = enabled,
        shape = RoundedCornerShape(theme.radiusTokens.medium),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColorFor(containerColor),
            disabledContainerColor = colorTokens.primerColorGray100,
            disabledContentColor = colorTokens.primerColorTextSecondary,
        ),
        border = borderColor?.let { BorderStroke(theme.borderWidthTokens.thin, it) },
    ) {
        text()
    }
}

@Preview(name = "Primary", showBackground = true)
@Composable
private fun PrimerButtonPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerButton.preview()
    }
}

@Preview(name = "Outlined", showBackground = true)
@Composable
private fun PrimerButtonOutlinedPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerButton.outlinedPreview()
    }
}

@Preview(name = "Disabled", showBackground = true)
@Composable
private fun PrimerButtonDisabledPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerButton.disabledPreview()
    }
}
