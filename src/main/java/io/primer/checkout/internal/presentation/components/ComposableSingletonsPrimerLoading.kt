package io.primer.checkout.internal.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Preview content for PrimerLoading, held as a keyed composable lambda.
internal object ComposableSingletonsPrimerLoading {
    /**
     * The only preview here. PrimerLoading is called with no arguments, so its defaults decide
     * what appears.
     */
    internal val `lambda$_1887406983`: @Composable () -> Unit = composableLambdaInstance(
        key = -1887406983,
        tracked = false,
        block = @Composable {
            PrimerLoading()
        }
    ) as @Composable () -> Unit
}
