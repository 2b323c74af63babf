package io.primer.checkout.components.card

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.card.CardFormViewModel
import io.primer.checkout.internal.presentation.screens.card.CardFormViewModelFactory

@Composable
fun rememberCardFormController(checkout: PrimerCheckoutController): PrimerCardFormController {
    val cardFormViewModel = viewModel<CardFormViewModel>(
        factory = CardFormViewModelFactory()
    )

    DisposableEffect(cardFormViewModel) {
        // Only a CheckoutViewModel is told of the active flow; other controller implementations
        // get nothing.
        if (checkout is CheckoutViewModel) {
            checkout.setActiveFlow(cardFormViewModel)
        }

        // Leaving composition does not unset the flow.
        onDispose {}
    }

    // The view model itself serves as the returned controller.
    return cardFormViewModel
}
