package io.primer.checkout.internal.data.mappers

import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.configuration.domain.model.Surcharge
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod

/**
 * Maps headless's [PrimerHeadlessUniversalCheckoutPaymentMethod] to the [PrimerPaymentMethod]
 * used by the composable API, attaching the surcharge keyed by the payment method type.
 */
internal interface PaymentMethodMapper {
    /**
     * Looks up the surcharge by payment method type. A type with no entry, or the empty default,
     * gets a null surcharge.
     */
    fun toComposable(
        headless: PrimerHeadlessUniversalCheckoutPaymentMethod,
        surcharges: Map<String, Surcharge> = emptyMap(),
    ): PrimerPaymentMethod
}
