package io.primer.checkout.internal.navigation

import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

/** Receives the outcome of a payment flow. */
interface CheckoutResultHandler {
    fun onSuccess(checkoutData: PrimerCheckoutData)

    fun onError(error: PrimerError)
}
