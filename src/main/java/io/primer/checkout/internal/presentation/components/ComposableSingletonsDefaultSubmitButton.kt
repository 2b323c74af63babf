/*
 * Holds three fixed DefaultSubmitButton states, each with a no-op click handler, so a preview can
 * draw the button with no real form behind it.
 */
package io.primer.checkout.internal.presentation.components

import androidx.compose.runtime.Composable

// Preview content for DefaultSubmitButton, held as composable lambdas.
internal object ComposableSingletonsDefaultSubmitButton {
    internal val preview: @Composable () -> Unit = {
        DefaultSubmitButton(isValid = true, isEnabled = true, onClick = {})
    }

    internal val disabledPreview: @Composable () -> Unit = {
        DefaultSubmitButton(isValid = false, isEnabled = false, onClick = {})
    }

    /**
     * Invalid but still enabled is the case the other two previews leave out.
     */
    internal val invalidPreview: @Composable () -> Unit = {
        DefaultSubmitButton(isValid = false, isEnabled = true, onClick = {})
    }
}
