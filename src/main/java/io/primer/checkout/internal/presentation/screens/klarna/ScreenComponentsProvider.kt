package io.primer.checkout.internal.presentation.screens.klarna

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.resolve
import io.primer.checkout.internal.navigation.CheckoutResultHandler

/** Hands the Klarna screen the pieces it runs on. */
internal interface ScreenComponentsProvider {
    /** The view model of the Klarna flow, kept in the composition's ViewModelStoreOwner. */
    @Composable
    fun klarnaViewModel(): KlarnaViewModel

    /** Receives the payment's outcome, so the checkout moves on to its Success or Error screen. */
    fun checkoutResultHandler(): CheckoutResultHandler
}

/** Takes the view model from the composition's store and the result handler from the SDK container. */
internal class DefaultScreenComponentsProvider : ScreenComponentsProvider, DISdkComponent {

    @Composable
    override fun klarnaViewModel(): KlarnaViewModel {
        // checkNotNull throws IllegalStateException when no ViewModelStoreOwner is provided in the
        // composition.
        val owner = checkNotNull(LocalViewModelStoreOwner.current)
        return viewModel(viewModelStoreOwner = owner, factory = KlarnaViewModelFactory(owner))
    }

    // The checkout's navigator is registered as the CheckoutResultHandler.
    override fun checkoutResultHandler(): CheckoutResultHandler = resolve()
}
