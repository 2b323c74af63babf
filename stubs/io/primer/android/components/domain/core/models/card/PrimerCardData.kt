// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.domain.core.models.card

import io.primer.android.paymentmethods.PrimerRawData

/** [expiryDate] is "MM/YYYY". */
data class PrimerCardData(
    val cardNumber: String,
    val expiryDate: String,
    val cvv: String,
    val cardHolderName: String? = null,
) : PrimerRawData
