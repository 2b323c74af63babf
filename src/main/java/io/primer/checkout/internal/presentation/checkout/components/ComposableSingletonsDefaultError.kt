/*
 * Holds one reusable composable lambda, named preview, that draws DefaultError with no argument.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDefaultError {

    internal var preview: @Composable () -> Unit = { DefaultError() }
        private set
}
