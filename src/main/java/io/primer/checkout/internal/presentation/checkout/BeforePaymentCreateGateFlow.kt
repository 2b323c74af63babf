package io.primer.checkout.internal.presentation.checkout

import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BeforePaymentCreateGateFlow(
    private val beforePaymentCreations: Flow<Any?>,
    private val viewModel: CheckoutViewModel
) : Flow<PrimerPaymentCreationDecisionHandler> {

    override suspend fun collect(collector: FlowCollector<PrimerPaymentCreationDecisionHandler>) {
        // Each collect subscribes to the source flow anew and passes its items to the downstream
        // collector only through BeforePaymentCreateGateCollector.
        beforePaymentCreations.collect(BeforePaymentCreateGateCollector(collector, viewModel))
    }
}
