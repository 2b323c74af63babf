/*
 * Wraps the caller's content for an inline checkout under the Primer theme and draws the checkout
 * overlay after it, both driven by one CheckoutViewModel. The flow is cleaned up when the host
 * leaves composition.
 */
package io.primer.checkout.api.checkout

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.PrimerTheme
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.components.CheckoutInlineOverlay
import io.primer.checkout.internal.presentation.checkout.components.LocalIsInlineFlow
import io.primer.checkout.internal.presentation.checkout.components.LocalPrimerSettings

/**
 * Hosts [content] for an inline checkout flow inside the Primer theme, with the
 * checkout overlay drawn above it.
 *
 * The active flow is cleaned up when the host leaves composition.
 */
@Composable
@Suppress("LongMethod")
fun PrimerCheckoutHost(
    checkout: PrimerCheckoutController,
    modifier: Modifier = Modifier,
    theme: PrimerTheme = PrimerTheme(),
    beforePaymentCreate: (@Composable (PrimerPaymentCreationDecisionHandler) -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The controller must be a CheckoutViewModel at runtime, or this cast throws
    // ClassCastException.
    val vm = checkout as CheckoutViewModel

    // Keyed on vm, so a different controller disposes the old effect, cleaning up the old flow
    // first.
    DisposableEffect(vm) {
        onDispose { vm.cleanupActiveFlow() }
    }

    // These values are provided above PrimerTheme, so both the content and the overlay can read
    // them, with the inline-flow flag set to true.
    CompositionLocalProvider(
        LocalPrimerTheme provides theme,
        LocalPrimerSettings provides vm.settings,
        LocalIsInlineFlow provides true,
    ) {
        PrimerTheme {
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) { content() }
            // Gets the same view model and the optional beforePaymentCreate slot.
            CheckoutInlineOverlay(vm, beforePaymentCreate)
        }
    }
}
