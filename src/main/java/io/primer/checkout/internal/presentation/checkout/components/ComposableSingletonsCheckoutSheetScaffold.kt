/*
 * Holds the same kind of defaults as the navigation graph object, as a separate set of reusable
 * composable lambdas for the sheet scaffold: splash and loading need no input, and success and
 * error forward their PrimerCheckoutData or PrimerError. Setters are private, so callers can only
 * read them.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

internal object ComposableSingletonsCheckoutSheetScaffold {

    internal var splashDefault: @Composable () -> Unit = { DefaultSplash() }
        private set

    internal var loadingDefault: @Composable () -> Unit = { DefaultLoading() }
        private set

    internal var paymentMethodSelectionDefault: @Composable () -> Unit = { }
        private set

    /**
     * Card form and payment method selection defaults render no content.
     */
    internal var cardFormDefault: @Composable () -> Unit = { }
        private set

    internal var successDefault: @Composable (PrimerCheckoutData) -> Unit = { data: PrimerCheckoutData -> DefaultSuccess(data) }
        private set

    internal var errorDefault: @Composable (PrimerError) -> Unit = { err: PrimerError -> DefaultError(err) }
        private set
}
