/*
 * Holds one reusable composable lambda, named preview, that draws DefaultLoading with no argument.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDefaultLoading {

    internal var preview: @Composable () -> Unit = { DefaultLoading() }
        private set
}
