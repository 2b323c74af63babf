package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

/**
 * Before-payment-create override slot. While a [slot] is supplied, the checkout's
 * before-payment-create gate is enabled, and the slot is composed with the pending
 * [PrimerPaymentCreationDecisionHandler] whenever one is pending. Renders nothing when
 * [slot] is null.
 */
@Composable
internal fun BeforePaymentCreateGate(
    checkout: CheckoutViewModel,
    slot: @Composable ((PrimerPaymentCreationDecisionHandler) -> Unit)?
) {
    // Keyed on presence, not the lambda, so a new slot instance keeps the gate on; disposal clears
    // it once the slot is removed or this leaves composition.
    DisposableEffect(slot != null) {
        checkout.beforePaymentCreateGate = slot != null
        onDispose { checkout.beforePaymentCreateGate = false }
    }
    // Returning after the effect lets a null slot still switch the gate off.
    if (slot == null) return
    val pending by checkout.pendingBeforePayment.collectAsStateWithLifecycle()
    pending?.let { handler -> slot(handler) }
}
