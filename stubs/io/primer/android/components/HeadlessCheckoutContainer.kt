// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components

import io.primer.android.clientSessionActions.domain.ClientSessionActionsInteractor
import io.primer.android.clientSessionActions.domain.models.MultipleActionUpdateParams
import io.primer.android.components.analytics.data.repository.ComponentsEventsRepository
import io.primer.android.components.analytics.data.repository.InMemoryComponentsEventsRepository
import io.primer.android.configuration.domain.ConfigurationInteractor
import io.primer.android.configuration.domain.SessionConfigurationRepository
import io.primer.android.configuration.domain.model.ClientSessionData
import io.primer.android.configuration.domain.model.Configuration
import io.primer.android.configuration.domain.model.ConfigurationParams
import io.primer.android.configuration.domain.repository.ConfigurationRepository
import io.primer.android.core.di.DependencyContainer
import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.core.logging.internal.AndroidLogReporter
import io.primer.android.core.logging.internal.LogReporter
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.ui.core.domain.FormatAmountToCurrencyInteractor
import io.primer.android.ui.core.domain.SessionFormatAmountToCurrencyInteractor

/** The headless checkout of [config] and the pieces built on its session. */
class HeadlessCheckoutContainer(config: PrimerConfig) : DependencyContainer() {
    val checkout = PrimerHeadlessUniversalCheckout(config)
    val eventsRepository = InMemoryComponentsEventsRepository()

    init {
        val configurationRepository = SessionConfigurationRepository(checkout)
        registerSingleton { checkout }
        registerSingleton<PrimerHeadlessUniversalCheckoutInterface> { checkout }
        registerSingleton { config.settings }
        registerSingleton<ConfigurationRepository> { configurationRepository }
        registerSingleton<BaseSuspendInteractor<Configuration, ConfigurationParams>>(CONFIGURATION_INTERACTOR) {
            ConfigurationInteractor(configurationRepository)
        }
        registerSingleton<BaseSuspendInteractor<ClientSessionData, MultipleActionUpdateParams>> {
            ClientSessionActionsInteractor(checkout)
        }
        registerSingleton<FormatAmountToCurrencyInteractor> { SessionFormatAmountToCurrencyInteractor(checkout) }
        registerSingleton<LogReporter> { AndroidLogReporter() }
        registerSingleton<ComponentsEventsRepository> { eventsRepository }
    }

    companion object {
        const val NAME = "headless-checkout"
        const val CONFIGURATION_INTERACTOR = "CONFIGURATION_INTERACTOR"
    }
}
