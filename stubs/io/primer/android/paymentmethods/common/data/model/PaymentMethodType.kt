// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.paymentmethods.common.data.model

enum class PaymentMethodType {
    PAYMENT_CARD,
    KLARNA,
    ADYEN_BLIK,
    ADYEN_MBWAY,
    XENDIT_OVO,
    XFERS_PAYNOW,
    OMISE_PROMPTPAY,
    RAPYD_PROMPTPAY,
    UNKNOWN,
    ;

    companion object {
        fun safeValueOf(type: String?): PaymentMethodType = entries.find { it.name == type } ?: UNKNOWN
    }
}
