/*
 * Wires the library's repositories and use cases into a dependency container for one checkout.
 * Singletons hold what a flow keeps between calls: the vault, Klarna and named card repositories.
 * Factories build fresh use cases that resolve those singletons, so use cases of one flow share
 * one repository. The headless checkout and the SDK interactors are resolved when a registration's
 * lambda runs, not when the container is built. registerNavigator and
 * registerDynamicFormDependencies add registrations later, so they have to run before anything
 * resolves what they register.
 */
package io.primer.checkout.internal.di

import android.content.Context
import io.primer.android.clientSessionActions.domain.models.MultipleActionUpdateParams
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutInterface
import io.primer.android.configuration.domain.model.ClientSessionData
import io.primer.android.configuration.domain.model.Configuration
import io.primer.android.configuration.domain.model.ConfigurationParams
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.DependencyContainer
import io.primer.android.core.di.resolve
import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.checkout.internal.data.mappers.PaymentMethodMapperImpl
import io.primer.checkout.internal.data.repositories.HeadlessRepositoryImpl
import io.primer.checkout.internal.data.repositories.KlarnaRepositoryImpl
import io.primer.checkout.internal.data.repositories.NativeUiRepositoryImpl
import io.primer.checkout.internal.data.repositories.PrimerVaultManagerRepositoryImpl
import io.primer.checkout.internal.data.repositories.RawDataManagerRepositoryImpl
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.repositories.KlarnaRepository
import io.primer.checkout.internal.domain.repositories.PrimerVaultManagerRepository
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository
import io.primer.checkout.internal.domain.usecase.AvailablePaymentMethodsUseCase
import io.primer.checkout.internal.domain.usecase.CardFormCleanupUseCase
import io.primer.checkout.internal.domain.usecase.GetCountriesUseCase
import io.primer.checkout.internal.domain.usecase.GetDialCodePrefixUseCase
import io.primer.checkout.internal.domain.usecase.GetDynamicFormInputFieldUseCase
import io.primer.checkout.internal.domain.usecase.HeadlessCleanupUseCase
import io.primer.checkout.internal.domain.usecase.KlarnaCleanupUseCase
import io.primer.checkout.internal.domain.usecase.ObserveAdditionalInfoUseCase
import io.primer.checkout.internal.domain.usecase.ObserveDynamicFormValidationUseCase
import io.primer.checkout.internal.domain.usecase.SetVaultOnSuccessUseCase
import io.primer.checkout.internal.domain.usecase.StartNativeUiPaymentUseCase
import io.primer.checkout.internal.domain.usecase.SubmitDynamicFormPaymentUseCase
import io.primer.checkout.internal.domain.usecase.UpdateDynamicFormInputUseCase
import io.primer.checkout.internal.domain.usecase.card.CardFieldsUseCase
import io.primer.checkout.internal.domain.usecase.card.CardNetworkUseCase
import io.primer.checkout.internal.domain.usecase.card.SubmitCardPaymentUseCase
import io.primer.checkout.internal.domain.usecase.vault.CheckCvvRecaptureRequiredUseCase
import io.primer.checkout.internal.domain.usecase.vault.DeleteVaultedPaymentMethodUseCase
import io.primer.checkout.internal.domain.usecase.vault.FetchVaultedPaymentMethodsUseCase
import io.primer.checkout.internal.domain.usecase.vault.SubmitVaultedPaymentUseCase
import io.primer.checkout.internal.domain.usecase.vault.VaultedPaymentMethodsProvider
import io.primer.checkout.internal.navigation.CheckoutNavigator
import io.primer.checkout.internal.navigation.CheckoutResultHandler
import io.primer.checkout.internal.navigation.CountryNavigator
import java.lang.ref.WeakReference

/**
 * The library's dependencies for one checkout, built over the headless checkout that the SDK's own
 * container holds. Repositories, providers and navigators are one per container; use cases are made
 * on every resolve. The context is held weakly.
 */
internal class ComponentsContainer(
    context: Context,
    private val primerConfig: PrimerConfig,
) : DependencyContainer(), DISdkComponent {

    /**
     * This is a getter, so each use resolves the checkout again. The lambdas below read it only
     * when their registration is resolved.
     */
    private val checkout: PrimerHeadlessUniversalCheckout get() = resolve()

    init {
        // The lambda below captures only this weak reference, so the registration keeps no strong
        // hold on the context.
        val contextRef = WeakReference(context)
        registerSingleton<HeadlessRepository> {
            HeadlessRepositoryImpl(resolve<PrimerHeadlessUniversalCheckoutInterface>(), contextRef, primerConfig)
        }
        registerFactory {
            // The use case calls this lambda after the methods load, so the surcharges are read
            // from the session the load started.
            AvailablePaymentMethodsUseCase(headless(), PaymentMethodMapperImpl()) { checkout.session().surcharges }
        }
        registerFactory { HeadlessCleanupUseCase(headless()) }

        // Vault
        registerSingleton { VaultedPaymentMethodsProvider() }
        // There is one vault repository per container, so every vault use case below works through
        // the same manager holder.
        registerSingleton<PrimerVaultManagerRepository> { PrimerVaultManagerRepositoryImpl(checkout) }
        registerFactory { FetchVaultedPaymentMethodsUseCase(vault()) }
        registerFactory {
            CheckCvvRecaptureRequiredUseCase(
                resolve<BaseSuspendInteractor<Configuration, ConfigurationParams>>(CONFIGURATION_INTERACTOR),
            )
        }
        registerFactory { SubmitVaultedPaymentUseCase(vault(), headless()) }
        registerFactory { DeleteVaultedPaymentMethodUseCase(vault()) }

        // Card form and country selection
        registerSingleton<RawDataManagerRepository>(PAYMENT_CARD) { RawDataManagerRepositoryImpl(checkout, PAYMENT_CARD) }
        // The card fields, network, submit and cleanup use cases all resolve the same named card
        // repository. Data set through one is what submit sends, and the network the repository
        // reports follows it.
        registerFactory { CardFieldsUseCase(card()) }
        registerFactory { CardNetworkUseCase(card()) }
        registerFactory { SubmitCardPaymentUseCase(card(), headless(), actionInteractor()) }
        registerFactory { SetVaultOnSuccessUseCase(actionInteractor()) }
        registerFactory { CardFormCleanupUseCase(card()) }
        // This is a singleton so that the form asking for a country and the sheet showing the
        // picker exchange events on the same flows.
        registerSingleton { CountryNavigator() }
        registerFactory { GetCountriesUseCase() }

        // Methods with their own flow (native UI, QR codes): a repository per use case, so that
        // one flow's cleanup releases only its own manager.
        registerFactory { StartNativeUiPaymentUseCase(NativeUiRepositoryImpl(checkout), headless()) }
        registerFactory { ObserveAdditionalInfoUseCase(headless()) }

        // Klarna: the view model's repository and cleanup use case share the one repository.
        registerSingleton<KlarnaRepository> { KlarnaRepositoryImpl(checkout) }
        // Gets the same singleton the Klarna flow uses, so its cleanup releases that flow's
        // component and the next createSession makes a new one.
        registerFactory { KlarnaCleanupUseCase(resolve<KlarnaRepository>()) }

        registerFactory { GetDialCodePrefixUseCase() }
    }

    /** The navigator of the checkout view model, which the flows' view models report results to. */
    fun registerNavigator(navigator: CheckoutNavigator) {
        // Result reporters resolve the navigator only as CheckoutResultHandler, so they can reach
        // onSuccess and onError but not the navigation calls.
        registerSingleton<CheckoutResultHandler> { navigator }
    }

    /**
     * The dynamic form's dependencies for [paymentMethodType] over a fresh raw data repository; they
     * replace those of the form registered before.
     */
    fun registerDynamicFormDependencies(paymentMethodType: String) {
        // A new repository is made on each call and captured by all four factories below. The
        // input, validation and submit use cases of one form share its manager, and a later form
        // gets its own.
        val repository = RawDataManagerRepositoryImpl(checkout, paymentMethodType)
        registerFactory { GetDynamicFormInputFieldUseCase(repository) }
        registerFactory { ObserveDynamicFormValidationUseCase(repository) }
        registerFactory {
            // The prefix is worked out each time the use case is made. For example, ADYEN_MBWAY
            // gives "+351" and most other types give null.
            UpdateDynamicFormInputUseCase(repository, resolve<GetDialCodePrefixUseCase>()(paymentMethodType))
        }
        registerFactory { SubmitDynamicFormPaymentUseCase(repository, headless()) }
    }

    private fun headless() = resolve<HeadlessRepository>()

    private fun vault() = resolve<PrimerVaultManagerRepository>()

    /**
     * Must use the PAYMENT_CARD name the card repository was registered under.
     */
    private fun card() = resolve<RawDataManagerRepository>(PAYMENT_CARD)

    private fun actionInteractor() = resolve<BaseSuspendInteractor<ClientSessionData, MultipleActionUpdateParams>>()

    companion object {
        const val NAME = "components"
        // This is both the card repository's registration name and the method type its raw data
        // manager is made for.
        private const val PAYMENT_CARD = "PAYMENT_CARD"
        private const val CONFIGURATION_INTERACTOR = "CONFIGURATION_INTERACTOR"
    }
}
