package io.primer.checkout.components.klarna

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.klarna.KlarnaViewModel
import io.primer.checkout.internal.presentation.screens.klarna.KlarnaViewModelFactory

@Composable
fun rememberKlarnaController(
    checkout: PrimerCheckoutController
): PrimerKlarnaController {
    // Throws when no ViewModelStoreOwner is provided in this composition.
    val owner = LocalViewModelStoreOwner.current!!
    val factory = KlarnaViewModelFactory(owner)

    // The owner's store keeps one KlarnaViewModel across recompositions, so the factory only
    // matters on first creation, and the effect below reruns only when that instance changes.
    val viewModel = viewModel<KlarnaViewModel>(
        factory = factory,
    )

    // Registers the Klarna flow as the checkout's active flow.
    DisposableEffect(viewModel) {
        (checkout as? CheckoutViewModel)?.setActiveFlow(viewModel as Cleanable)

        onDispose {
        }
    }

    return viewModel
}
