package io.primer.checkout.internal.domain.usecase

import io.primer.android.paymentmethods.common.data.model.PaymentMethodType

internal class GetDialCodePrefixUseCase() {
    /**
     * The dial code of the country a phone-number payment method serves, shown before the number
     * and joined to it on submission. Null for every other method, whose input needs no prefix.
     */
    operator fun invoke(paymentMethodType: String): String? =
        when (PaymentMethodType.safeValueOf(paymentMethodType)) {
            // Portugal
            PaymentMethodType.ADYEN_MBWAY -> "+351"
            // Indonesia
            PaymentMethodType.XENDIT_OVO -> "+62"
            else -> null
        }
}
