// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.manager

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.domain.core.models.card.PrimerCardData
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.android.domain.tokenization.models.PaymentInstrumentData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.otp.PrimerOtpData
import io.primer.android.paymentmethods.PrimerRawData
import io.primer.android.paymentmethods.common.data.model.PaymentMethodType
import io.primer.android.phoneNumber.PrimerPhoneNumberData

/**
 * Collects a payment method's raw data (card, phone number, one-time code), validates it on every
 * [setRawData] and reports the errors (and, for cards, the network) to the callbacks.
 */
class RawDataManager internal constructor(
    private val checkout: PrimerHeadlessUniversalCheckout,
    paymentMethodType: String,
) : HeadlessManager(paymentMethodType) {
    var onValidationChanged: (List<PrimerValidationError>) -> Unit = {}
    var onCardNetworkChanged: (CardNetwork.Type?) -> Unit = {}

    val requiredInputElementTypes: List<PrimerInputElementType> =
        when (PaymentMethodType.safeValueOf(paymentMethodType)) {
            PaymentMethodType.PAYMENT_CARD -> listOf(
                PrimerInputElementType.CARD_NUMBER,
                PrimerInputElementType.EXPIRY_DATE,
                PrimerInputElementType.CVV,
                PrimerInputElementType.CARDHOLDER_NAME,
            ) + checkout.session().billingAddressFields
            PaymentMethodType.ADYEN_BLIK -> listOf(PrimerInputElementType.OTP_CODE)
            PaymentMethodType.ADYEN_MBWAY, PaymentMethodType.XENDIT_OVO -> listOf(PrimerInputElementType.PHONE_NUMBER)
            else -> throw IllegalArgumentException("$paymentMethodType takes no raw data")
        }

    private var data: PrimerRawData? = null
    private var errors: List<PrimerValidationError> = emptyList()

    fun setRawData(rawData: PrimerRawData) {
        checkNotReleased()
        val (input, found) = when (rawData) {
            is PrimerCardData -> PrimerInputElementType.CARD_NUMBER to RawDataValidation.card(rawData)
            is PrimerPhoneNumberData -> PrimerInputElementType.PHONE_NUMBER to RawDataValidation.phoneNumber(rawData.phoneNumber)
            is PrimerOtpData -> PrimerInputElementType.OTP_CODE to RawDataValidation.otp(rawData.otp)
            else -> null to emptyList()
        }
        require(input in requiredInputElementTypes) { "${rawData::class.simpleName} is no input of $paymentMethodType" }
        data = rawData
        errors = found
        if (rawData is PrimerCardData) onCardNetworkChanged(RawDataValidation.cardNetwork(rawData.cardNumber))
        onValidationChanged(found)
    }

    /** Pays with the data last set; data missing or not valid fails the checkout instead. */
    fun submit() {
        checkNotReleased()
        val data = data
        when {
            data == null || errors.isNotEmpty() ->
                checkout.fail("The $paymentMethodType data is not valid: ${errors.joinToString { it.description }}")
            data is PrimerCardData -> checkout.createPayment(paymentMethodType) { payment ->
                // A card paid while the session asks to vault on success joins the session's vault.
                val session = checkout.session()
                if (session.vaultOnSuccess) session.vaultedPaymentMethods += data.toVaulted(payment.id)
                checkout.complete(payment)
            }
            // BLIK and MB WAY payments are approved by the shopper in their bank's or MB WAY's
            // app. That approval is stood in for: the payment completes right away.
            else -> checkout.createPayment(paymentMethodType)
        }
    }

    private fun PrimerCardData.toVaulted(paymentId: String): PrimerVaultedPaymentMethod {
        val number = cardNumber.filter { it.isDigit() }
        val (month, year) = expiryDate.split("/").map { it.toInt() }
        return PrimerVaultedPaymentMethod(
            id = "vaulted_$paymentId",
            paymentMethodType = paymentMethodType,
            paymentInstrumentData = PaymentInstrumentData(
                network = RawDataValidation.cardNetwork(number)?.name,
                last4Digits = number.takeLast(4).toInt(),
                expirationMonth = month,
                expirationYear = year,
                cardholderName = cardHolderName,
            ),
        )
    }
}
