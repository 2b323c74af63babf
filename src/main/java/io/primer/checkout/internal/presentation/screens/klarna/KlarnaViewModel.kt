package io.primer.checkout.internal.presentation.screens.klarna

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.errors.domain.models.PrimerUnknownError
import io.primer.checkout.components.klarna.PrimerKlarnaController
import io.primer.checkout.components.klarna.PrimerKlarnaController.State
import io.primer.checkout.components.klarna.PrimerKlarnaController.Step
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.error.PrimerErrorException
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.repositories.KlarnaRepository
import io.primer.checkout.internal.domain.usecase.KlarnaCleanupUseCase
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Runs the Klarna flow: creates the session on start, loads the payment view of the selected
 * category, then authorizes the payment and reports its outcome through [navigation].
 */
internal class KlarnaViewModel(
    private val klarnaRepository: KlarnaRepository,
    private val headlessRepository: HeadlessRepository,
    private val klarnaCleanupUseCase: KlarnaCleanupUseCase,
) : ViewModel(), PrimerKlarnaController, Cleanable {

    /** Where the flow ends: the screen forwards these to the checkout's result handler. */
    sealed interface NavigationEvent {
        data class Success(val checkoutData: PrimerCheckoutData) : NavigationEvent

        data class Error(val error: PrimerError) : NavigationEvent
    }

    private val _state = MutableStateFlow(State(step = Step.Loading))
    override val state: StateFlow<State> = _state.asStateFlow()

    /**
     * A buffered channel keeps an event sent while no screen collects until one does, and hands
     * each event to one collector only.
     */
    private val _navigation = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigation: Flow<NavigationEvent> = _navigation.receiveAsFlow()

    /** The payment view load in progress; a newer selection cancels it. */
    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            klarnaRepository.createSession()
                .onSuccess { categories ->
                    _state.update { it.copy(step = Step.CategorySelection, categories = categories) }
                }
                .onFailure(::emitError)
        }
    }

    override fun selectPaymentCategory(context: Context, categoryId: String) {
        val current = _state.value
        // No category can be picked before the categories arrive or while the payment is being
        // authorized, and picking the selected one again keeps its view.
        if (current.categories.isEmpty() || current.step == Step.AuthorizationStarted) return
        if (categoryId == current.selectedCategoryId) return

        loadJob?.cancel()
        _state.update { it.copy(step = Step.Loading, selectedCategoryId = categoryId, paymentView = null) }
        loadJob = viewModelScope.launch {
            klarnaRepository.loadPaymentView(context, categoryId)
                .onSuccess { view ->
                    _state.update { it.copy(step = Step.ViewReady, paymentView = WeakReference(view)) }
                }
                .onFailure(::emitError)
        }
    }

    override fun submitPayment() {
        // Only a loaded payment view can be authorized, and only once.
        if (_state.value.step != Step.ViewReady) return

        _state.update { it.copy(step = Step.AuthorizationStarted) }
        viewModelScope.launch {
            klarnaRepository.authorize()
                .onSuccess {
                    // The payment is created from the authorized session; its outcome comes from
                    // the headless checkout.
                    headlessRepository.awaitPaymentResult()
                        .onSuccess { _navigation.send(NavigationEvent.Success(it)) }
                        .onFailure(::emitError)
                }
                .onFailure(::emitError)
        }
    }

    private fun emitError(error: Throwable) {
        // A load cancelled by a newer selection is no failure.
        if (error is CancellationException) return
        // Keep the typed PrimerError when there is one; any other throwable is wrapped, with a
        // generic message if it has none.
        val primerError = (error as? PrimerErrorException)?.primerError
            ?: PrimerUnknownError(error.message ?: "Klarna payment failed")
        _navigation.trySend(NavigationEvent.Error(primerError))
    }

    override fun onCleared() {
        super.onCleared()
        cleanup()
    }

    override fun cleanup() {
        klarnaCleanupUseCase.cleanup()
    }
}
