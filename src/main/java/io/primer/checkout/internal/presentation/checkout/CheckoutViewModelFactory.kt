/*
 * Creates the checkout view model with its dependencies taken from the SDK's dependency container.
 * Each create call makes a new CheckoutNavigator. If the SDK context holds a ComponentsContainer,
 * the navigator is registered with it. The view model gets the same navigator instance, so both
 * share it. Most dependencies are resolved right away, but the four vault use cases are passed as
 * lambdas, so they are resolved only when the view model calls them.
 */
package io.primer.checkout.internal.presentation.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.primer.android.components.analytics.data.repository.ComponentsEventsRepository
import io.primer.android.configuration.domain.model.Configuration
import io.primer.android.configuration.domain.model.ConfigurationParams
import io.primer.android.configuration.domain.repository.ConfigurationRepository
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.DISdkContext
import io.primer.android.core.di.extensions.resolve
import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.core.logging.internal.LogReporter
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.ui.core.domain.FormatAmountToCurrencyInteractor
import io.primer.checkout.internal.di.ComponentsContainer
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.usecase.AvailablePaymentMethodsUseCase
import io.primer.checkout.internal.domain.usecase.HeadlessCleanupUseCase
import io.primer.checkout.internal.domain.usecase.vault.CheckCvvRecaptureRequiredUseCase
import io.primer.checkout.internal.domain.usecase.vault.DeleteVaultedPaymentMethodUseCase
import io.primer.checkout.internal.domain.usecase.vault.FetchVaultedPaymentMethodsUseCase
import io.primer.checkout.internal.domain.usecase.vault.SubmitVaultedPaymentUseCase
import io.primer.checkout.internal.domain.usecase.vault.VaultedPaymentMethodsProvider
import io.primer.checkout.internal.navigation.CheckoutNavigator
import io.primer.checkout.internal.navigation.CountryNavigator

internal class CheckoutViewModelFactory : ViewModelProvider.Factory, DISdkComponent {

    /**
     * modelClass is never read: the result is always a CheckoutViewModel, and because of type
     * erasure the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val navigator = CheckoutNavigator()

        // With no container, or no ComponentsContainer among the values, the safe-call chain skips
        // registration without error; only the first match gets the navigator.
        DISdkContext.componentsSdkContainer?.containers?.values
            ?.filterIsInstance<ComponentsContainer>()
            ?.firstOrNull()
            ?.registerNavigator(navigator)

        // This is resolved by a named qualifier, which picks one binding among those with the same
        // generic type.
        val getConfigurationInteractor =
            resolve<BaseSuspendInteractor<Configuration, ConfigurationParams>>("CONFIGURATION_INTERACTOR")
        val configurationRepository = resolve<ConfigurationRepository>()
        val availablePaymentMethodUseCase = resolve<AvailablePaymentMethodsUseCase>()
        val headlessCleanUseCase = resolve<HeadlessCleanupUseCase>()
        val vaultedPaymentMethodsProvider = resolve<VaultedPaymentMethodsProvider>()
        val formatAmountInteractor = resolve<FormatAmountToCurrencyInteractor>()
        val settings = resolve<PrimerSettings>()

        // A failed resolve, whatever exception it throws, becomes null, so the view model is then
        // built without an events repository.
        val eventsRepository = runCatching {
            resolve<ComponentsEventsRepository>()
        }.getOrNull()

        // Arguments are positional and must follow the constructor's order; each vault lambda
        // calls resolve again every time it is invoked.
        return CheckoutViewModel(
            settings,
            getConfigurationInteractor,
            configurationRepository,
            availablePaymentMethodUseCase,
            headlessCleanUseCase,
            { resolve<FetchVaultedPaymentMethodsUseCase>() },
            { resolve<CheckCvvRecaptureRequiredUseCase>() },
            { resolve<SubmitVaultedPaymentUseCase>() },
            { resolve<DeleteVaultedPaymentMethodUseCase>() },
            vaultedPaymentMethodsProvider,
            formatAmountInteractor,
            eventsRepository,
            resolve<LogReporter>(),
            navigator,
            resolve<CountryNavigator>(),
            resolve<HeadlessRepository>()
        ) as T
    }
}
