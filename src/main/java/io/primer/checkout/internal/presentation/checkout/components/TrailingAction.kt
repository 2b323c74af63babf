package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable

/**
 * The app bar's trailing slot once [Actions] is resolved: nothing, the close button, or the
 * caller's own content.
 */
internal sealed interface TrailingAction {
    data object None : TrailingAction
    data object Close : TrailingAction
    data class Custom(val content: @Composable () -> Unit) : TrailingAction
}
