package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel

import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.nativeUi.NativeUiPaymentMethodViewModel
import io.primer.checkout.internal.presentation.screens.nativeUi.NativeUiPaymentMethodViewModelFactory

/**
 * Destination content for [Screen.NativeUi]. Resolves a [NativeUiPaymentMethodViewModel] keyed
 * by payment method type, assigns it as the active flow on [CheckoutViewModel], forwards its
 * navigation events to the checkout navigator, and renders the shared processing indicator.
 */
@Composable
internal fun NativeUiPaymentContent(
    paymentMethodType: String,
    checkout: CheckoutViewModel,
) {
    // Keyed by payment method type, so each type gets its own view model instance and switching
    // types never reuses another type's state.
    val viewModel: NativeUiPaymentMethodViewModel = viewModel(
        key = paymentMethodType,
        factory = NativeUiPaymentMethodViewModelFactory(paymentMethodType),
    )

    // Re-runs only when the view model instance changes, so activeFlow always points at the view
    // model for the current type.
    LaunchedEffect(viewModel) {
        checkout.activeFlow = viewModel
    }

    // Collection is cancelled when this content leaves composition, so events emitted afterwards
    // are not forwarded to the navigator.
    LaunchedEffect(viewModel) {
        viewModel.navigation.collect { event ->
            when (event) {
                is NativeUiPaymentMethodViewModel.NavigationEvent.PaymentSuccess ->
                    checkout.navigator.onSuccess(event.checkoutData)
                is NativeUiPaymentMethodViewModel.NavigationEvent.PaymentError ->
                    checkout.navigator.onError(event.error)
            }
        }
    }

    DefaultProcessing()
}
