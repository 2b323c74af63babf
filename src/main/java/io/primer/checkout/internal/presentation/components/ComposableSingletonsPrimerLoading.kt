package io.primer.checkout.internal.presentation.components

import androidx.compose.runtime.Composable

// Preview content for PrimerLoading, held as a composable lambda.
internal object ComposableSingletonsPrimerLoading {
    /**
     * The only preview here. PrimerLoading is called with no arguments, so its defaults decide
     * what appears.
     */
    internal val preview: @Composable () -> Unit = {
        PrimerLoading()
    }
}
