package io.primer.checkout.internal.presentation.screens.nativeUi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.errors.domain.models.PrimerUnknownError
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.error.PrimerErrorException
import io.primer.checkout.internal.domain.usecase.StartNativeUiPaymentUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Runs a payment method's own flow (the method's app or web page takes over) and reports its
 * outcome as one [NavigationEvent]. The payment starts as soon as the view model is created.
 */
internal class NativeUiPaymentMethodViewModel(
    private val paymentMethodType: String,
    private val startNativeUiPaymentUseCase: StartNativeUiPaymentUseCase,
) : ViewModel(), Cleanable {

    sealed interface NavigationEvent {
        data class PaymentSuccess(val checkoutData: PrimerCheckoutData) : NavigationEvent

        data class PaymentError(val error: PrimerError) : NavigationEvent
    }

    // A channel rather than a shared flow: the outcome waits until the screen collects it, even
    // when the payment completes before the screen's collector has started.
    private val _navigation = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigation: Flow<NavigationEvent> = _navigation.receiveAsFlow()

    init {
        viewModelScope.launch {
            startNativeUiPaymentUseCase(paymentMethodType)
                .onSuccess { _navigation.send(NavigationEvent.PaymentSuccess(it)) }
                .onFailure {
                    // A typed PrimerError is kept; any other throwable is wrapped.
                    val error = (it as? PrimerErrorException)?.primerError
                        ?: PrimerUnknownError(it.message ?: "Payment failed")
                    _navigation.send(NavigationEvent.PaymentError(error))
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        cleanup()
    }

    override fun cleanup() {
        startNativeUiPaymentUseCase.cleanup()
    }
}
