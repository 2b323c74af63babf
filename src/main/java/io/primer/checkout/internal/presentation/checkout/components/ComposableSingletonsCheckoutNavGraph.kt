/*
 * Keeps single-instance composable lambdas used as default checkout screen content: splash and
 * loading draw fixed Default composables, while success and error pass their argument straight to
 * DefaultSuccess or DefaultError. Private setters leave every lambda read-only outside this
 * object.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

internal object ComposableSingletonsCheckoutNavGraph {

    internal var splashDefault: @Composable () -> Unit = { DefaultSplash() }
        private set

    internal var loadingDefault: @Composable () -> Unit = { DefaultLoading() }
        private set

    /**
     * Empty body, so payment method selection and card form show nothing by default.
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
