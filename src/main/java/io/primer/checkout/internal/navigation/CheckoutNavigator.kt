/*
 * Every public call, including the CheckoutResultHandler callbacks, becomes one NavigationEvent
 * emitted without suspending, so plain non-suspending code can call it. Results and screen changes
 * share one stream, so one collector sees them in the order they were sent.
 */
package io.primer.checkout.internal.navigation

import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Turns what the flows ask for into [NavigationEvent]s for the sheet or inline overlay that shows
 * them. Events are not replayed: one sent while nothing collects is dropped.
 */
class CheckoutNavigator : CheckoutResultHandler {
    /**
     * The interface is sealed, so a collector's when can cover every event exhaustively. Objects
     * stand for events with no data, and data classes carry a method type, vaulted method,
     * checkout data or error.
     */
    sealed interface NavigationEvent {
        data object NavigateToCardForm : NavigationEvent

        data object NavigateToVaultManage : NavigationEvent

        data object ShowCvvRecapture : NavigationEvent

        data object NavigateToLoading : NavigationEvent

        data object Dismiss : NavigationEvent

        data class StartPaymentFlow(val paymentMethodType: String) : NavigationEvent

        data class NavigateToDynamicForm(val paymentMethodType: String) : NavigationEvent

        data class NavigateToQrCode(val paymentMethodType: String) : NavigationEvent

        data class StartVaultedPaymentFlow(val vaultedMethod: PrimerVaultedPaymentMethod) : NavigationEvent

        data class NavigateToSuccess(val checkoutData: PrimerCheckoutData) : NavigationEvent

        data class NavigateToError(val error: PrimerError) : NavigationEvent
    }

    /**
     * There is no replay. A subscriber may lag by up to 16 events before tryEmit fails. With no
     * subscriber at all, an event is accepted but no one receives it.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = EVENT_BUFFER)
    val navigationEvents: SharedFlow<NavigationEvent> = _navigationEvents.asSharedFlow()

    fun navigateToCardForm() = send(NavigationEvent.NavigateToCardForm)

    fun navigateToVaultManage() = send(NavigationEvent.NavigateToVaultManage)

    fun showCvvRecapture() = send(NavigationEvent.ShowCvvRecapture)

    fun navigateToLoading() = send(NavigationEvent.NavigateToLoading)

    fun startPaymentFlow(paymentMethodType: String) = send(NavigationEvent.StartPaymentFlow(paymentMethodType))

    fun startVaultedPaymentFlow(method: PrimerVaultedPaymentMethod) =
        send(NavigationEvent.StartVaultedPaymentFlow(method))

    fun dismiss() = send(NavigationEvent.Dismiss)

    override fun onSuccess(checkoutData: PrimerCheckoutData) = send(NavigationEvent.NavigateToSuccess(checkoutData))

    override fun onError(error: PrimerError) = send(NavigationEvent.NavigateToError(error))

    private fun send(event: NavigationEvent) {
        // The Boolean from tryEmit is ignored, so an event that finds the buffer full is lost
        // without notice.
        _navigationEvents.tryEmit(event)
    }

    private companion object {
        const val EVENT_BUFFER = 16
    }
}
