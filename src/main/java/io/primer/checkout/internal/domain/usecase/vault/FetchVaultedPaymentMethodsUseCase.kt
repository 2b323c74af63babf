/*
 * Loads the vaulted payment methods from the vault manager repository and returns its Result as
 * is, so callers must check for failure before using the list.
 */
package io.primer.checkout.internal.domain.usecase.vault

import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.internal.domain.repositories.PrimerVaultManagerRepository

/**
 * Fetches vaulted payment methods.
 */
class FetchVaultedPaymentMethodsUseCase constructor(
    private val vaultManagerRepository: PrimerVaultManagerRepository
) {

    suspend operator fun invoke(): Result<List<PrimerVaultedPaymentMethod>> {
        return vaultManagerRepository.fetchVaultedPaymentMethods()
    }
}
