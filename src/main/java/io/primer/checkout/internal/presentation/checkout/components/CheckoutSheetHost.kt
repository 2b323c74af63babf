/*
 * Holds each checkout screen's default content as a composable lambda; the success and error slots
 * receive the checkout data or error to render.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

internal object CheckoutSheetHost {

    /**
     * Setters are private, so only this object can replace a default.
     */
    internal var splashDefault: @Composable () -> Unit = { DefaultSplash() }
        private set

    internal var loadingDefault: @Composable () -> Unit = { DefaultLoading() }
        private set

    /**
     * These two defaults are empty lambdas, so they draw nothing.
     */
    internal var paymentMethodSelectionDefault: @Composable () -> Unit = { }
        private set

    internal var cardFormDefault: @Composable () -> Unit = { }
        private set

    internal var successDefault: @Composable (PrimerCheckoutData) -> Unit = { data: PrimerCheckoutData -> DefaultSuccess(data) }
        private set

    internal var errorDefault: @Composable (PrimerError) -> Unit = { err: PrimerError -> DefaultError(err) }
        private set
}
