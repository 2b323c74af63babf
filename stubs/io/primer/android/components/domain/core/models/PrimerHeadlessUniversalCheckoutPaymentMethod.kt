// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.domain.core.models

import io.primer.android.PrimerSessionIntent

data class PrimerHeadlessUniversalCheckoutPaymentMethod(
    val paymentMethodType: String,
    val paymentMethodName: String?,
    val supportedPrimerSessionIntents: List<PrimerSessionIntent>,
    val paymentMethodManagerCategories: List<PrimerPaymentMethodManagerCategory>,
)

enum class PrimerPaymentMethodManagerCategory { NATIVE_UI, RAW_DATA, CARD_COMPONENTS, KLARNA, STRIPE_ACH }
