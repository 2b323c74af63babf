package io.primer.checkout.internal.presentation.checkout

import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the repository's pending before-payment-create handlers (null while none waits). While
 * the view model's gate is on, a handler is passed on to [collector] for the merchant's slot to
 * decide; while it is off, the payment goes ahead at once. Nulls are not passed on.
 */
internal class BeforePaymentCreateGateCollector(
    private val collector: FlowCollector<PrimerPaymentCreationDecisionHandler>,
    private val viewModel: CheckoutViewModel,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value !is PrimerPaymentCreationDecisionHandler) return
        val repository = viewModel.headlessRepository
        if (viewModel.beforePaymentCreateGate) {
            // The decision goes through the repository, which also clears the pending handler.
            collector.emit(
                object : PrimerPaymentCreationDecisionHandler {
                    override fun continuePaymentCreation(idempotencyKey: String?) =
                        repository.continuePaymentCreation(idempotencyKey)

                    override fun abortPaymentCreation(errorMessage: String?) =
                        repository.abortPaymentCreation(errorMessage)
                },
            )
        } else {
            repository.continuePaymentCreation(null)
        }
    }
}
