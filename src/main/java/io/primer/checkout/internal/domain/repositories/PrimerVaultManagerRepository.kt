/*
 * Declares operations on vaulted payment methods: validating additional data, paying with one,
 * listing them and deleting one. Every call suspends and reports failure through Result.
 */
package io.primer.checkout.internal.domain.repositories

import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.vault.implementation.vaultedMethods.domain.PrimerVaultedPaymentMethodAdditionalData

interface PrimerVaultManagerRepository {

    suspend fun validate(
        vaultedPaymentMethodId: String,
        additionalData: PrimerVaultedPaymentMethodAdditionalData
    ): Result<List<PrimerValidationError>>

    /**
     * additionalData defaults to null, so callers may start a flow with only the vaulted method
     * id.
     */
    suspend fun startPaymentFlow(
        vaultedPaymentMethodId: String,
        additionalData: PrimerVaultedPaymentMethodAdditionalData? = null
    ): Result<Unit>

    suspend fun fetchVaultedPaymentMethods(): Result<List<PrimerVaultedPaymentMethod>>

    suspend fun deleteVaultedPaymentMethod(
        paymentMethodId: String
    ): Result<Unit>
}
