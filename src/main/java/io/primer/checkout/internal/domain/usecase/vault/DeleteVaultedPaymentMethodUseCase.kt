/*
 * Removes a vaulted payment method by id through the vault manager repository and passes its
 * Result back unchanged, so failures reach the caller as values.
 */
package io.primer.checkout.internal.domain.usecase.vault

import io.primer.checkout.internal.domain.repositories.PrimerVaultManagerRepository

/**
 * Deletes vaulted payment method.
 */
class DeleteVaultedPaymentMethodUseCase constructor(
    private val repository: PrimerVaultManagerRepository
) {

    suspend operator fun invoke(paymentMethodId: String): Result<Unit> {
        return repository.deleteVaultedPaymentMethod(paymentMethodId)
    }
}
