package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDefaultLoading {

    /**
     * Single shared lambda, created once on first access.
     */
    internal var `lambda$-1984795057`: @Composable () -> Unit = { DefaultLoading() }
        private set
}
