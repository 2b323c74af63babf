/*
 * Copies a headless payment method's type, name, session intents and manager categories into a
 * composable PrimerPaymentMethod and attaches the surcharge stored under its type.
 */
package io.primer.checkout.internal.data.mappers

import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.configuration.domain.model.Surcharge
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod

internal class PaymentMethodMapperImpl : PaymentMethodMapper {
    override fun toComposable(
        headless: PrimerHeadlessUniversalCheckoutPaymentMethod,
        surcharges: Map<String, Surcharge>,
    ): PrimerPaymentMethod {
        // A type with no entry in surcharges gives a null surcharge, so every method gets null
        // when no map is passed.
        return PrimerPaymentMethod(
            headless.paymentMethodType,
            headless.paymentMethodName,
            headless.supportedPrimerSessionIntents,
            headless.paymentMethodManagerCategories,
            surcharges[headless.paymentMethodType],
        )
    }
}
