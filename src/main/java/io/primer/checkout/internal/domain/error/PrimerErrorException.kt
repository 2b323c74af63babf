package io.primer.checkout.internal.domain.error

import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

/** Carries a [PrimerError] (and the checkout data of a failed payment, if any) through a [Result]. */
class PrimerErrorException(
    val primerError: PrimerError,
    val checkoutData: PrimerCheckoutData? = null,
) : Exception(primerError.description)
