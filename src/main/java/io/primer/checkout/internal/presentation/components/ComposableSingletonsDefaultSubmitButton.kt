package io.primer.checkout.internal.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Preview content for DefaultSubmitButton, held as keyed composable lambdas.
internal object ComposableSingletonsDefaultSubmitButton {
    /**
     * Valid and enabled, the normal state. The click handler does nothing, so this only shows how
     * the button looks.
     */
    internal val `lambda$_856017503`: @Composable () -> Unit = composableLambdaInstance(
        key = -856017503,
        tracked = false,
        block = @Composable {
            DefaultSubmitButton(isValid = true, isEnabled = true, onClick = {})
        }
    ) as @Composable () -> Unit

    internal val `lambda$_913607655`: @Composable () -> Unit = composableLambdaInstance(
        key = -913607655,
        tracked = false,
        block = @Composable {
            // Both flags are false: the invalid, disabled state.
            DefaultSubmitButton(isValid = false, isEnabled = false, onClick = {})
        }
    ) as @Composable () -> Unit

    internal val `lambda$1966426172`: @Composable () -> Unit = composableLambdaInstance(
        key = 1966426172,
        tracked = false,
        block = @Composable {
            // Invalid but still enabled. This combination differs from the other two previews.
            DefaultSubmitButton(isValid = false, isEnabled = true, onClick = {})
        }
    ) as @Composable () -> Unit
}
