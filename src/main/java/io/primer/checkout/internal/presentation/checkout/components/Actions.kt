/*
 * Choices for app bar actions: None, Close, Auto, or Custom with caller-supplied composable
 * content.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable

sealed interface Actions {
    data object None : Actions
    data object Close : Actions
    data object Auto : Actions
    data class Custom(val content: @Composable () -> Unit) : Actions
}
