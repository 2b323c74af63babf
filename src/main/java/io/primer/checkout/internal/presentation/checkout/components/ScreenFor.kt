package io.primer.checkout.internal.presentation.checkout.components

import io.primer.android.paymentmethods.common.data.model.PaymentMethodType
import io.primer.checkout.internal.navigation.CheckoutNavigator

/**
 * Maps a flow [CheckoutNavigator.NavigationEvent] to its destination [Screen], or `null`
 * for success, error, vaulted payment flow and dismiss events, which push no destination here.
 */
fun screenFor(event: CheckoutNavigator.NavigationEvent): Screen? = when (event) {
    is CheckoutNavigator.NavigationEvent.NavigateToCardForm -> Screen.CardForm
    is CheckoutNavigator.NavigationEvent.NavigateToVaultManage -> Screen.Vault
    is CheckoutNavigator.NavigationEvent.ShowCvvRecapture -> Screen.CvvRecapture
    is CheckoutNavigator.NavigationEvent.NavigateToLoading -> Screen.Loading
    is CheckoutNavigator.NavigationEvent.StartPaymentFlow ->
        paymentFlowDestination(event.paymentMethodType)
    is CheckoutNavigator.NavigationEvent.NavigateToDynamicForm ->
        Screen.DynamicForm(event.paymentMethodType)
    is CheckoutNavigator.NavigationEvent.NavigateToQrCode -> Screen.QrCode(event.paymentMethodType)
    is CheckoutNavigator.NavigationEvent.NavigateToSuccess,
    is CheckoutNavigator.NavigationEvent.NavigateToError,
    is CheckoutNavigator.NavigationEvent.StartVaultedPaymentFlow,
    is CheckoutNavigator.NavigationEvent.Dismiss,
    -> null
}

/**
 * Resolves a raw payment method type string to the flow destination it opens. Goes through
 * [PaymentMethodType.safeValueOf] so unknown strings fall back to the native UI destination
 * instead of throwing.
 */
private fun paymentFlowDestination(paymentMethodType: String): Screen =
    when (PaymentMethodType.safeValueOf(paymentMethodType)) {
        // Matching uses the parsed enum, but every destination below receives the raw string
        // unchanged.
        PaymentMethodType.KLARNA -> Screen.Klarna
        // These types open the same dynamic form screen that NavigateToDynamicForm reaches
        // directly.
        PaymentMethodType.ADYEN_BLIK,
        PaymentMethodType.ADYEN_MBWAY,
        PaymentMethodType.XENDIT_OVO,
        -> Screen.DynamicForm(paymentMethodType)
        // These types show a QR code. Any type not listed here, including unknown strings, falls
        // through to NativeUi.
        PaymentMethodType.XFERS_PAYNOW,
        PaymentMethodType.OMISE_PROMPTPAY,
        PaymentMethodType.RAPYD_PROMPTPAY,
        -> Screen.QrCode(paymentMethodType)
        else -> Screen.NativeUi(paymentMethodType)
    }
