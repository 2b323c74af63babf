/*
 * Defines the headless checkout contract. Callers observe checkout state, additional info and
 * pending payment-creation decision handlers as flows. They settle a pending decision with
 * continue or abort, and suspend to query payment methods or the payment result.
 */
package io.primer.checkout.internal.domain.repositories

import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.payments.core.additionalInfo.PrimerCheckoutAdditionalInfo
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.internal.domain.Cleanable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface HeadlessRepository : Cleanable {

    val additionalInfo: Flow<PrimerCheckoutAdditionalInfo?>

    val headlessState: Flow<PrimerCheckoutState>

    /**
     * A StateFlow keeps the latest handler, so a collector that subscribes late still receives it.
     */
    val beforePaymentCreations: StateFlow<PrimerPaymentCreationDecisionHandler?>

    fun continuePaymentCreation(idempotencyKey: String?)

    fun abortPaymentCreation(errorMessage: String?)

    suspend fun getAvailablePaymentMethods(): List<PrimerHeadlessUniversalCheckoutPaymentMethod>

    /**
     * Failures arrive as a failed Result instead of being thrown.
     */
    suspend fun awaitPaymentResult(): Result<PrimerCheckoutData>
}
