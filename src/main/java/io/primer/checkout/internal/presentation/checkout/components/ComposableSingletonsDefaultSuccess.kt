/*
 * Holds one reusable composable lambda that draws DefaultSuccess for a PrimerCheckoutData built
 * around Payment.undefined, so no real payment result is needed to render it.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.payments.create.model.Payment

internal object ComposableSingletonsDefaultSuccess {

    internal var preview: @Composable () -> Unit = { DefaultSuccess(PrimerCheckoutData(Payment.undefined)) }
        private set
}
