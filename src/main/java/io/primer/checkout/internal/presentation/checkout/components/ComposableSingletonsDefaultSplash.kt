/*
 * Holds one reusable composable lambda, named preview, that draws DefaultSplash with no argument.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDefaultSplash {

    internal var preview: @Composable () -> Unit = { DefaultSplash() }
        private set
}
