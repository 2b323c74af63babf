/*
 * Runs a QR code payment for one payment method type. On creation, two coroutines in
 * viewModelScope run side by side: one watches QR code info and feeds the exposed state, the other
 * starts the payment and hands its outcome to resultHandler. State begins as Loading and turns
 * Ready only when usable QR data arrives. Clearing the view model also cleans up the payment use
 * case.
 */
package io.primer.checkout.internal.presentation.screens.qrCode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.errors.domain.models.PrimerUnknownError
import io.primer.checkout.components.qrCode.PrimerQrCodeController
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.error.PrimerErrorException
import io.primer.checkout.internal.domain.usecase.ObserveAdditionalInfoUseCase
import io.primer.checkout.internal.domain.usecase.StartNativeUiPaymentUseCase
import io.primer.checkout.internal.navigation.CheckoutResultHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class QrCodeViewModel(
    private val paymentMethodType: String,
    private val startNativeUiPaymentUseCase: StartNativeUiPaymentUseCase,
    private val observeAdditionalInfoUseCase: ObserveAdditionalInfoUseCase,
    private val resultHandler: CheckoutResultHandler
) : ViewModel(), PrimerQrCodeController, Cleanable {

    /**
     * Holds Loading until the first QR info with usable image data; nothing here sets it back to
     * Loading.
     */
    private val _state = MutableStateFlow<PrimerQrCodeController.State>(PrimerQrCodeController.State.Loading)
    override val state: StateFlow<PrimerQrCodeController.State> = _state.asStateFlow()

    init {
        observeAdditionalInfoUseCase.qrCodeInfo()
            .onEach { info ->
                val base64 = info.qrCodeBase64
                // Null, empty or whitespace-only data counts as missing, so the state is left
                // unchanged and an error is reported instead.
                if (!base64.isNullOrBlank()) {
                    _state.value = PrimerQrCodeController.State.Ready(
                        base64,
                        info.qrCodeUrl,
                        info.expiresAt
                    )
                } else {
                    resultHandler.onError(PrimerUnknownError("QR code data is missing or invalid"))
                }
            }
            .launchIn(viewModelScope)

        // Runs apart from the QR observation, so the payment can finish before any QR info
        // arrives.
        viewModelScope.launch {
            startNativeUiPaymentUseCase(paymentMethodType)
                .onSuccess { resultHandler.onSuccess(it) }
                .onFailure {
                    // Uses the wrapped domain error when there is one; otherwise it uses the
                    // throwable's message, falling back to "Payment failed".
                    val error = (it as? PrimerErrorException)?.primerError
                        ?: PrimerUnknownError(it.message ?: "Payment failed")
                    resultHandler.onError(error)
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the payment use case when the view model is cleared.
        cleanup()
    }

    override fun cleanup() {
        startNativeUiPaymentUseCase.cleanup()
    }
}
