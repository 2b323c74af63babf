package io.primer.checkout.internal.presentation.screens.klarna

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.resolve
import io.primer.checkout.internal.navigation.CheckoutResultHandler

/**
 * Hands the Klarna screen the pieces it runs on: the view model from the composition's store and
 * the result handler from the SDK container.
 */
internal class DefaultScreenComponentsProvider : DISdkComponent {

    /** The view model of the Klarna flow, kept in the composition's ViewModelStoreOwner. */
    @Composable
    fun klarnaViewModel(): KlarnaViewModel =
        // checkNotNull throws IllegalStateException when no ViewModelStoreOwner is provided in the
        // composition.
        viewModel(factory = KlarnaViewModelFactory(checkNotNull(LocalViewModelStoreOwner.current)))

    // The checkout's navigator is registered as the CheckoutResultHandler, so the checkout moves
    // on to its Success or Error screen.
    fun checkoutResultHandler(): CheckoutResultHandler = resolve()
}
