/*
 * Describes one payment method the checkout can offer: its type, an optional display name, the
 * session intents and manager categories it supports, and an optional surcharge.
 */
package io.primer.checkout.api.checkout.models

import androidx.compose.runtime.Immutable
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.configuration.domain.model.Surcharge

@Immutable
public data class PrimerPaymentMethod(
    val paymentMethodType: String,
    val paymentMethodName: String?,
    val supportedPrimerSessionIntents: List<PrimerSessionIntent>,
    val paymentMethodManagerCategories: List<PrimerPaymentMethodManagerCategory>,
    val surcharge: Surcharge?,
)
