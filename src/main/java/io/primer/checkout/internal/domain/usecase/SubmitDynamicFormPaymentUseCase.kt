package io.primer.checkout.internal.domain.usecase

import io.primer.android.domain.PrimerCheckoutData
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository

/**
 * Submission and outcome go through different repositories: the raw data manager starts the
 * payment and the headless repository reports it. Callers therefore pair each [submit] with a
 * later [awaitResult].
 */
internal class SubmitDynamicFormPaymentUseCase(
    private val rawDataManagerRepository: RawDataManagerRepository,
    private val headlessRepository: HeadlessRepository,
) {
    /**
     * Submits the collected dynamic form payment data.
     *
     * This method triggers the submission process by delegating to
     * [RawDataManagerRepository.submit]. It does not return a result directly;
     * result is delivered asynchronously through [awaitResult].
     */
    fun submit() {
        rawDataManagerRepository.submit()
    }

    /**
     * Awaits the result of a submitted payment.
     *
     * This method suspends until the [HeadlessRepository] provides a payment result.
     *
     * @return A [Result] containing [PrimerCheckoutData] if the payment succeeded,
     * or a failure [Result] otherwise.
     */
    suspend fun awaitResult(): Result<PrimerCheckoutData> =
        headlessRepository.awaitPaymentResult()
}
