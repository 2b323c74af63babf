/*
 * Decides whether a vaulted card needs its CVV entered again, based on the configuration, and
 * never throws.
 */
package io.primer.checkout.internal.domain.usecase.vault

import io.primer.android.configuration.domain.CachePolicy
import io.primer.android.configuration.domain.model.Configuration
import io.primer.android.configuration.domain.model.ConfigurationParams
import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod

/**
 * Use case which checks if CVV recapture is required.
 */
class CheckCvvRecaptureRequiredUseCase constructor(
    private val configurationInteractor: BaseSuspendInteractor<Configuration, ConfigurationParams>
) {

    suspend operator fun invoke(paymentMethod: PrimerVaultedPaymentMethod): Boolean {
        // The configuration is requested with the ForceCache policy, and mapCatching with
        // getOrDefault turns a failure from the interactor or from the mapping into false.
        return configurationInteractor(ConfigurationParams(CachePolicy.ForceCache))
            .mapCatching { config ->
                val paymentCardConfig = config.paymentMethods.find {
                    it.type == "PAYMENT_CARD"
                }
                // Returns false when there is no PAYMENT_CARD entry, or when its options or flag
                // are null.
                paymentCardConfig?.options?.captureVaultedCardCvv ?: false
            }.getOrDefault(false)
    }
}
