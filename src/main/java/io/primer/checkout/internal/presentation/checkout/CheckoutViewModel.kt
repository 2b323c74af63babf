package io.primer.checkout.internal.presentation.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.components.analytics.data.repository.ComponentsEventsRepository
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.android.configuration.domain.CachePolicy
import io.primer.android.configuration.domain.model.Configuration
import io.primer.android.configuration.domain.model.ConfigurationParams
import io.primer.android.configuration.domain.repository.ConfigurationRepository
import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.core.logging.internal.LogReporter
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.errors.domain.models.PrimerUnknownError
import io.primer.android.ui.core.domain.FormatAmountToCurrencyInteractor
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.components.paymentMethods.PrimerPaymentMethodsController
import io.primer.checkout.components.paymentMethods.PrimerVaultedPaymentMethodsController
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.error.PrimerErrorException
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The hub of one checkout: starts it from the client token, holds its state, payment methods and
 * vaulted methods, the navigator the sheet and inline overlay follow, the flow currently active,
 * and the before-payment-create decision waiting for the merchant's slot.
 *
 * Built by [CheckoutViewModelFactory]; the public API only sees it as [PrimerCheckoutController].
 */
@Suppress("LongParameterList", "TooManyFunctions")
class CheckoutViewModel internal constructor(
    val settings: PrimerSettings,
    private val getConfigurationInteractor: BaseSuspendInteractor<Configuration, ConfigurationParams>,
    private val configurationRepository: ConfigurationRepository,
    private val availablePaymentMethodsUseCase: AvailablePaymentMethodsUseCase,
    private val headlessCleanupUseCase: HeadlessCleanupUseCase,
    private val fetchVaultedPaymentMethodsUseCaseProvider: () -> FetchVaultedPaymentMethodsUseCase,
    private val checkCvvRecaptureRequiredUseCaseProvider: () -> CheckCvvRecaptureRequiredUseCase,
    internal val submitVaultedPaymentUseCaseProvider: () -> SubmitVaultedPaymentUseCase,
    private val deleteVaultedPaymentMethodUseCaseProvider: () -> DeleteVaultedPaymentMethodUseCase,
    private val vaultedPaymentMethodsProvider: VaultedPaymentMethodsProvider,
    private val formatAmountInteractor: FormatAmountToCurrencyInteractor,
    internal val componentsEventsRepository: ComponentsEventsRepository?,
    private val logReporter: LogReporter,
    val navigator: CheckoutNavigator,
    val countryNavigator: CountryNavigator,
    internal val headlessRepository: HeadlessRepository,
) : ViewModel(), PrimerCheckoutController, PrimerPaymentMethodsController {

    /** One-off outcome of starting (or retrying) the checkout. */
    sealed interface InitEvent {
        data object Ready : InitEvent

        data class Error(val error: PrimerError) : InitEvent
    }

    /** The CVV typed on the CVV recapture screen and the length the card's network asks for. */
    data class CvvState(val value: String = "", val cvvLength: Int = CVV_LENGTH)

    private val _state = MutableStateFlow<PrimerCheckoutState>(PrimerCheckoutState.Loading)
    override val state: StateFlow<PrimerCheckoutState> = _state.asStateFlow()

    /**
     * Buffered, so an event sent before the sheet starts collecting waits for it instead of being
     * lost. Each event reaches one collector.
     */
    private val _initEvent = Channel<InitEvent>(Channel.BUFFERED)
    val initEvent: Flow<InitEvent> = _initEvent.receiveAsFlow()

    private val _methods = MutableStateFlow<List<PrimerPaymentMethod>>(emptyList())
    override val methods: StateFlow<List<PrimerPaymentMethod>> = _methods.asStateFlow()

    /** The flow (card form, Klarna, native UI, …) to clean up when the checkout UI goes away. */
    @set:JvmName("assignActiveFlow")
    var activeFlow: Cleanable? = null

    /** On while a before-payment-create slot is composed; off means payments go ahead at once. */
    var beforePaymentCreateGate: Boolean = false

    /**
     * The decision waiting for the before-payment-create slot; null when none waits. Started
     * eagerly, so a payment is continued at once while the gate is off even with no UI collecting.
     */
    val pendingBeforePayment: StateFlow<PrimerPaymentCreationDecisionHandler?> =
        merge(
            BeforePaymentCreateGateFlow(headlessRepository.beforePaymentCreations, this),
            // Once the decision is made the repository clears its handler: show nothing again.
            headlessRepository.beforePaymentCreations.filter { it == null },
        ).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val vaultedMethods: StateFlow<List<PrimerVaultedPaymentMethod>> = vaultedPaymentMethodsProvider.methods

    internal val _cvvState = MutableStateFlow(CvvState())
    val cvvState: StateFlow<CvvState> = _cvvState.asStateFlow()

    internal val _selectedVaultedMethodForCvv = MutableStateFlow<PrimerVaultedPaymentMethod?>(null)
    val selectedVaultedMethodForCvv: StateFlow<PrimerVaultedPaymentMethod?> =
        _selectedVaultedMethodForCvv.asStateFlow()

    internal val _isVaultPaymentLoading = MutableStateFlow(false)
    val isVaultPaymentLoading: StateFlow<Boolean> = _isVaultPaymentLoading.asStateFlow()

    /** The sheet may be swiped away unless a payment is processing. */
    val isSwipeEnabled: Boolean
        get() = !_isVaultPaymentLoading.value

    /**
     * The vaulted methods section's controller. A separate object, because this view model's
     * [methods] already belongs to [PrimerPaymentMethodsController].
     */
    val vaultedPaymentMethodsController: PrimerVaultedPaymentMethodsController =
        object : PrimerVaultedPaymentMethodsController {
            override val methods: StateFlow<List<PrimerVaultedPaymentMethod>> = vaultedMethods

            override fun select(method: PrimerVaultedPaymentMethod) = navigator.startVaultedPaymentFlow(method)

            override fun delete(method: PrimerVaultedPaymentMethod) {
                viewModelScope.launch { deleteVaultedPaymentMethod(method) }
            }

            override fun showAll() = navigator.navigateToVaultManage()
        }

    init {
        // The headless session's updates replace the state as they come.
        viewModelScope.launch {
            headlessRepository.headlessState.collect { _state.value = it }
        }
        refresh()
    }

    /**
     * Starts the checkout (again): loads the payment methods, the client session and the vaulted
     * methods, then sends [InitEvent.Ready], or [InitEvent.Error] on failure.
     */
    fun refresh() {
        _state.value = PrimerCheckoutState.Loading
        viewModelScope.launch {
            runCatching {
                _methods.value = availablePaymentMethodsUseCase()
                val configuration = getConfigurationInteractor(ConfigurationParams(CachePolicy.ForceCache))
                    .getOrElse { configurationRepository.getConfiguration() }
                _state.value = PrimerCheckoutState.Ready(configuration.clientSession.clientSession)
                // Without vaulted methods the checkout still starts; the vault section stays empty.
                fetchVaultedPaymentMethodsUseCaseProvider().invoke()
                    .onSuccess { vaultedPaymentMethodsProvider.set(it) }
                    .onFailure { logReporter.warn("Vaulted payment methods not loaded: ${it.message}") }
            }.onSuccess {
                _initEvent.send(InitEvent.Ready)
            }.onFailure { error ->
                logReporter.error("Checkout failed to start", error)
                val primerError = (error as? PrimerErrorException)?.primerError
                    ?: PrimerUnknownError(error.message.orEmpty())
                _initEvent.send(InitEvent.Error(primerError))
            }
        }
    }

    fun setActiveFlow(flow: Cleanable) {
        activeFlow = flow
    }

    /** Cleans up the active flow, if any, and forgets it. */
    fun cleanupActiveFlow() {
        activeFlow?.cleanup()
        activeFlow = null
    }

    fun formatAmount(amount: Int): String = formatAmountInteractor.execute(amount)

    /** The card opens the card form; every other method starts its own flow. */
    override fun select(method: PrimerPaymentMethod) {
        if (method.paymentMethodType == PAYMENT_CARD) {
            navigator.navigateToCardForm()
        } else {
            navigator.startPaymentFlow(method.paymentMethodType)
        }
    }

    /**
     * Pays with [method], first asking for its CVV on the CVV recapture screen when the session
     * wants vaulted cards' CVV recaptured.
     */
    fun checkCvvAndStartVaultedPayment(method: PrimerVaultedPaymentMethod) {
        viewModelScope.launch {
            val cvvRequired = checkCvvRecaptureRequiredUseCaseProvider().invoke(method)
            if (cvvRequired && method.paymentMethodType == PAYMENT_CARD) {
                _selectedVaultedMethodForCvv.value = method
                val network = CardNetwork.Type.valueOrNull(method.paymentInstrumentData.network)
                _cvvState.value = CvvState(cvvLength = if (network == CardNetwork.Type.AMEX) AMEX_CVV_LENGTH else CVV_LENGTH)
                navigator.showCvvRecapture()
            } else {
                submitVaultedPaymentInternal(method, null)
            }
        }
    }

    fun updateCvv(value: String) {
        _cvvState.update { it.copy(value = value) }
    }

    /** Pays the method chosen for CVV recapture with the CVV typed so far. */
    fun submitCvv() {
        val method = _selectedVaultedMethodForCvv.value ?: return
        val cvv = _cvvState.value.value
        viewModelScope.launch { submitVaultedPaymentInternal(method, cvv) }
    }

    /** Deletes [method] from the vault and, on success, from the vaulted methods shown. */
    suspend fun deleteVaultedPaymentMethod(method: PrimerVaultedPaymentMethod): Result<Unit> =
        deleteVaultedPaymentMethodUseCaseProvider().invoke(method.id)
            .onSuccess { vaultedPaymentMethodsProvider.remove(method) }

    override fun onCleared() {
        headlessCleanupUseCase()
        super.onCleared()
    }

    private companion object {
        const val PAYMENT_CARD = "PAYMENT_CARD"
        const val CVV_LENGTH = 3
        const val AMEX_CVV_LENGTH = 4
    }
}
