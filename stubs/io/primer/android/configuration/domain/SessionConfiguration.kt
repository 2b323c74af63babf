// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.configuration.domain

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.configuration.domain.model.ClientSessionData
import io.primer.android.configuration.domain.model.Configuration
import io.primer.android.configuration.domain.model.ConfigurationParams
import io.primer.android.configuration.domain.model.PaymentMethodConfig
import io.primer.android.configuration.domain.model.PaymentMethodOptions
import io.primer.android.configuration.domain.repository.ConfigurationRepository
import io.primer.android.core.domain.BaseSuspendInteractor

/** The configuration is the checkout's client session; nothing is fetched, so the cache policy reads it. */
class SessionConfigurationRepository(private val checkout: PrimerHeadlessUniversalCheckout) : ConfigurationRepository {
    override fun getConfiguration(): Configuration {
        val session = checkout.session()
        return Configuration(
            paymentMethods = session.paymentMethods.map {
                val options = if (it.type == "PAYMENT_CARD") PaymentMethodOptions(session.captureVaultedCardCvv) else null
                PaymentMethodConfig(it.type, options)
            },
            clientSession = ClientSessionData(session.toPrimerClientSession()),
        )
    }
}

/** Registered as "CONFIGURATION_INTERACTOR"; a token that does not decode is a failed result. */
class ConfigurationInteractor(
    private val repository: ConfigurationRepository,
) : BaseSuspendInteractor<Configuration, ConfigurationParams>() {
    override suspend fun performAction(params: ConfigurationParams): Result<Configuration> =
        runCatching { repository.getConfiguration() }
}
