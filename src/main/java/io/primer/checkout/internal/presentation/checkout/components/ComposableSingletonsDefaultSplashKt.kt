package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDefaultSplash {

    /**
     * Single shared lambda, created once on first access.
     */
    internal var `lambda$-1705166853`: @Composable () -> Unit = { DefaultSplash() }
        private set
}
