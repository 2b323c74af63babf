/*
 * Runs vault validation, payment start, listing and deletion on one vault manager, each wrapped in
 * runCatching so that a throw becomes a failed Result. Every call goes through manager(), which
 * replaces the held manager with a new one from the checkout once that one reports isReleased.
 * There is no cleanup here.
 */
package io.primer.checkout.internal.data.repositories

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.manager.VaultManager
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.vault.implementation.vaultedMethods.domain.PrimerVaultedPaymentMethodAdditionalData
import io.primer.checkout.internal.domain.repositories.PrimerVaultManagerRepository

/** The vault through the headless checkout's vault manager; its failures come back as failed results. */
internal class PrimerVaultManagerRepositoryImpl(
    private val checkout: PrimerHeadlessUniversalCheckout,
) : PrimerVaultManagerRepository {
    /**
     * Null until the first call. It may still point at a released manager until the next manager()
     * call replaces it.
     */
    private var manager: VaultManager? = null

    /** A manager released by the checkout's cleanup is replaced by a fresh one. */
    @Synchronized
    private fun manager(): VaultManager =
        manager?.takeUnless { it.isReleased } ?: checkout.vaultManager().also { manager = it }

    override suspend fun validate(
        vaultedPaymentMethodId: String,
        additionalData: PrimerVaultedPaymentMethodAdditionalData
    ): Result<List<PrimerValidationError>> = runCatching { manager().validate(vaultedPaymentMethodId, additionalData) }

    /**
     * The Result only says whether the flow started. It carries no payment data.
     */
    override suspend fun startPaymentFlow(
        vaultedPaymentMethodId: String,
        additionalData: PrimerVaultedPaymentMethodAdditionalData?
    ): Result<Unit> = runCatching { manager().startPaymentFlow(vaultedPaymentMethodId, additionalData) }

    /**
     * A failure here can come from making the manager as well as from fetching.
     */
    override suspend fun fetchVaultedPaymentMethods(): Result<List<PrimerVaultedPaymentMethod>> =
        runCatching { manager().fetchVaultedPaymentMethods() }

    override suspend fun deleteVaultedPaymentMethod(paymentMethodId: String): Result<Unit> =
        runCatching { manager().deleteVaultedPaymentMethod(paymentMethodId) }
}
