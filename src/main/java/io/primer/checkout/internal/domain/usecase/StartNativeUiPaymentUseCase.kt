/*
 * Starts a method's own flow through its native UI repository. Only if starting did not throw does
 * it suspend on the headless repository for the payment outcome. Cleanup releases only this use
 * case's repository, because each use case gets its own.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.android.domain.PrimerCheckoutData
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.repositories.NativeUiRepository

/** Starts a payment method's own flow and waits for the payment it creates. */
internal class StartNativeUiPaymentUseCase(
    private val nativeUiRepository: NativeUiRepository,
    private val headlessRepository: HeadlessRepository,
) : Cleanable {
    /**
     * A throw from startPaymentFlow, such as a type the session does not offer, becomes a failed
     * Result without any waiting.
     */
    suspend operator fun invoke(paymentMethodType: String): Result<PrimerCheckoutData> =
        runCatching { nativeUiRepository.startPaymentFlow(paymentMethodType) }
            .fold(
                onSuccess = { headlessRepository.awaitPaymentResult() },
                onFailure = { Result.failure(it) },
            )

    override fun cleanup() {
        nativeUiRepository.cleanup()
    }
}
