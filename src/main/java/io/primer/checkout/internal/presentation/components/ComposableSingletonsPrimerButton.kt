/*
 * Builds PrimerButton previews whose labels are separate Text lambdas handed to the button's text
 * slot. Each preview passes a no-op onClick and changes one thing from the default call: nothing,
 * the border color, or enabled.
 */
package io.primer.checkout.internal.presentation.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import io.primer.checkout.LocalPrimerTheme

// Preview content for PrimerButton, held as composable lambdas.
internal object ComposableSingletonsPrimerButton {
    internal val payNowText: @Composable () -> Unit = {
        Text(text = "Pay Now")
    }

    internal val preview: @Composable () -> Unit = {
        PrimerButton(
            text = payNowText,
            onClick = {}
        )
    }

    internal val cancelText: @Composable () -> Unit = {
        Text(text = "Cancel")
    }

    /**
     * The border color is read from whatever theme LocalPrimerTheme supplies where this lambda
     * runs. The other previews leave borderColor unset.
     */
    internal val outlinedPreview: @Composable () -> Unit = {
        val colorTokens = LocalPrimerTheme.current.colorTokens()
        val borderColor = colorTokens.primerColorBorderOutlinedDefault

        PrimerButton(
            borderColor = borderColor,
            text = cancelText,
            onClick = {}
        )
    }

    internal val disabledText: @Composable () -> Unit = {
        Text(text = "Disabled")
    }

    /**
     * Only enabled differs from the plain preview.
     */
    internal val disabledPreview: @Composable () -> Unit = {
        PrimerButton(
            enabled = false,
            text = disabledText,
            onClick = {}
        )
    }
}
