/*
 * Pays with a vaulted payment method in two steps: it asks the vault manager to start the payment
 * flow, then waits on the headless repository for the outcome. The wait happens only after the
 * start has succeeded, and a failed start is returned at once.
 */
package io.primer.checkout.internal.domain.usecase.vault

import io.primer.android.components.domain.payments.vault.model.card.PrimerVaultedCardAdditionalData
import io.primer.android.domain.PrimerCheckoutData
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.repositories.PrimerVaultManagerRepository

/**
 * Use case which submits vaulted payment.
 */
class SubmitVaultedPaymentUseCase constructor(
    private val vaultManagerRepository: PrimerVaultManagerRepository,
    private val headlessRepository: HeadlessRepository
) {

    suspend operator fun invoke(
        vaultedPaymentMethodId: String,
        cvv: String? = null
    ): Result<PrimerCheckoutData> {
        return vaultManagerRepository.startPaymentFlow(
            vaultedPaymentMethodId = vaultedPaymentMethodId,
            additionalData = cvv?.let { PrimerVaultedCardAdditionalData(it) }
        ).exceptionOrNull()?.let {
            // The exception from the start is wrapped in a new failure of the checkout data type.
            Result.failure(it)
        } ?: headlessRepository.awaitPaymentResult()
    }
}
