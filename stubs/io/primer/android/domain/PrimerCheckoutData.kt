// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.domain

import io.primer.android.domain.payments.create.model.Payment

data class PrimerCheckoutData(val payment: Payment)
