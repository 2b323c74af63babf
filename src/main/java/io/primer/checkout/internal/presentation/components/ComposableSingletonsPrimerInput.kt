/*
 * Feeds PrimerInput fixed values for four states: filled, disabled, empty with a placeholder, and
 * invalid with an error text. Each uses a no-op onValueChange, so the shown value never changes,
 * and an empty testTag.
 */
package io.primer.checkout.internal.presentation.components

import androidx.compose.runtime.Composable

// Preview content for PrimerInput, held as composable lambdas.
internal object ComposableSingletonsPrimerInput {
    internal val preview: @Composable () -> Unit = {
        PrimerInput(
            value = "4242 4242 4242 4242",
            onValueChange = {},
            label = "Card Number",
            testTag = ""
        )
    }

    internal val disabledPreview: @Composable () -> Unit = {
        PrimerInput(
            value = "4242 4242 4242 4242",
            onValueChange = {},
            label = "Card Number",
            enabled = false,
            testTag = ""
        )
    }

    /**
     * The value is empty and a placeholder is given, so this covers an unfilled field.
     */
    internal val placeholderPreview: @Composable () -> Unit = {
        PrimerInput(
            value = "",
            onValueChange = {},
            label = "Card Number",
            placeholder = "1234 5678 9012 3456",
            testTag = ""
        )
    }

    /**
     * The error text is passed in directly. Nothing here checks the four-digit value.
     */
    internal val errorPreview: @Composable () -> Unit = {
        PrimerInput(
            value = "1234",
            onValueChange = {},
            label = "Card Number",
            error = "Invalid card number",
            testTag = ""
        )
    }
}
