// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.domain.tokenization.models

data class PrimerVaultedPaymentMethod(
    val id: String,
    val paymentMethodType: String,
    val paymentInstrumentData: PaymentInstrumentData,
)

data class PaymentInstrumentData(
    val network: String? = null,
    val last4Digits: Int? = null,
    val expirationMonth: Int? = null,
    val expirationYear: Int? = null,
    val cardholderName: String? = null,
    val externalPayerInfo: ExternalPayerInfo? = null,
    val bankName: String? = null,
    val accountNumberLast4Digits: String? = null,
)

data class ExternalPayerInfo(val email: String?, val firstName: String? = null, val lastName: String? = null)
