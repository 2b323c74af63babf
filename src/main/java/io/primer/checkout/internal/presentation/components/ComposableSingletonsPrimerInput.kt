package io.primer.checkout.internal.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Preview content for PrimerInput, held as keyed composable lambdas.
internal object ComposableSingletonsPrimerInput {
    /**
     * Filled card number field. testTag is passed explicitly as empty in every preview here.
     */
    internal val `lambda$_320409829`: @Composable () -> Unit = composableLambdaInstance(
        key = -320409829,
        tracked = false,
        block = @Composable {
            PrimerInput(
                value = "4242 4242 4242 4242",
                onValueChange = {},
                label = "Card Number",
                testTag = ""
            )
        }
    ) as @Composable () -> Unit

    /**
     * Same value and label as the first preview. It differs only by enabled = false.
     */
    internal val `lambda$_751356095`: @Composable () -> Unit = composableLambdaInstance(
        key = -751356095,
        tracked = false,
        block = @Composable {
            PrimerInput(
                value = "4242 4242 4242 4242",
                onValueChange = {},
                label = "Card Number",
                enabled = false,
                testTag = ""
            )
        }
    ) as @Composable () -> Unit

    /**
     * An empty value is paired with a placeholder, so this preview has no entered text.
     */
    internal val `lambda$1871235376`: @Composable () -> Unit = composableLambdaInstance(
        key = 1871235376,
        tracked = false,
        block = @Composable {
            PrimerInput(
                value = "",
                onValueChange = {},
                label = "Card Number",
                placeholder = "1234 5678 9012 3456",
                testTag = ""
            )
        }
    ) as @Composable () -> Unit

    /**
     * A four-digit value is paired with an error message for the error state.
     */
    internal val `lambda$_2084303659`: @Composable () -> Unit = composableLambdaInstance(
        key = -2084303659,
        tracked = false,
        block = @Composable {
            PrimerInput(
                value = "1234",
                onValueChange = {},
                label = "Card Number",
                error = "Invalid card number",
                testTag = ""
            )
        }
    ) as @Composable () -> Unit
}
