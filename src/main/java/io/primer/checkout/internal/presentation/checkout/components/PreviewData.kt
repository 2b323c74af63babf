/*
 * Fixed sample checkout data for previews, built from a Payment with only an id and an order id.
 */
package io.primer.checkout.internal.presentation.checkout.components

import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.payments.create.model.Payment

/** Made-up checkout results for previews. */
internal object PreviewData {
    val checkoutData = PrimerCheckoutData(
        payment = Payment(id = "preview-payment", orderId = "preview-order"),
    )
}
