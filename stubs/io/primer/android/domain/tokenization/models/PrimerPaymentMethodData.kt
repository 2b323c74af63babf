// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.domain.tokenization.models

data class PrimerPaymentMethodData(val paymentMethodType: String)
