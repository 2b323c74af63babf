package io.primer.checkout.internal.presentation.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import io.primer.checkout.LocalPrimerTheme

// Preview content for PrimerButton, held as keyed composable lambdas.
internal object ComposableSingletonsPrimerButton {
    internal val `lambda$1612197365`: @Composable () -> Unit = composableLambdaInstance(
        key = 1612197365,
        tracked = false,
        block = @Composable {
            Text(text = "Pay Now")
        }
    ) as @Composable () -> Unit

    /**
     * The text slot reuses the label singleton above instead of an inline lambda, so the same
     * stored instance is passed each time.
     */
    internal val `lambda$_1889771397`: @Composable () -> Unit = composableLambdaInstance(
        key = -1889771397,
        tracked = false,
        block = @Composable {
            PrimerButton(
                text = `lambda$1612197365`,
                onClick = {}
            )
        }
    ) as @Composable () -> Unit

    internal val `lambda$_778451335`: @Composable () -> Unit = composableLambdaInstance(
        key = -778451335,
        tracked = false,
        block = @Composable {
            Text(text = "Cancel")
        }
    ) as @Composable () -> Unit

    internal val `lambda$_1965300557`: @Composable () -> Unit = composableLambdaInstance(
        key = -1965300557,
        tracked = false,
        block = @Composable {
            // The theme is read from the composition local, so the border colour follows whatever
            // theme the surrounding composition provides.
            val colorTokens = LocalPrimerTheme.current.colorTokens()
            val borderColor = colorTokens.primerColorBorderOutlinedDefault

            // Only the border colour is set beyond the primary button's arguments. Text and click
            // handler follow the same pattern.
            PrimerButton(
                borderColor = borderColor,
                text = `lambda$_778451335`,
                onClick = {}
            )
        }
    ) as @Composable () -> Unit

    internal val `lambda$_253991917`: @Composable () -> Unit = composableLambdaInstance(
        key = -253991917,
        tracked = false,
        block = @Composable {
            Text(text = "Disabled")
        }
    ) as @Composable () -> Unit

    /**
     * Disabled variant: enabled = false is the only argument added relative to the first button.
     */
    internal val `lambda$_1440841139`: @Composable () -> Unit = composableLambdaInstance(
        key = -1440841139,
        tracked = false,
        block = @Composable {
            PrimerButton(
                enabled = false,
                text = `lambda$_253991917`,
                onClick = {}
            )
        }
    ) as @Composable () -> Unit
}
