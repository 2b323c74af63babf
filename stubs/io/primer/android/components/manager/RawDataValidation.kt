// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.manager

import io.primer.android.components.domain.core.models.card.PrimerCardData
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.configuration.data.model.CardNetwork
import java.util.Calendar

/** The checks the raw data managers run on every input. */
internal object RawDataValidation {
    private val EXPIRY = Regex("""^(\d{2})/(\d{4})$""")
    private val PHONE = Regex("""^\+\d{8,15}$""")
    private val OTP = Regex("""^\d{6}$""")

    /** The network a card number's prefix names; null for an empty number. */
    fun cardNetwork(cardNumber: String): CardNetwork.Type? {
        val digits = cardNumber.filter { it.isDigit() }
        fun prefix(length: Int, range: IntRange) = digits.length >= length && digits.take(length).toInt() in range
        return when {
            digits.isEmpty() -> null
            prefix(1, 4..4) -> CardNetwork.Type.VISA
            prefix(2, 51..55) || prefix(4, 2221..2720) -> CardNetwork.Type.MASTERCARD
            prefix(2, 34..34) || prefix(2, 37..37) -> CardNetwork.Type.AMEX
            prefix(4, 6011..6011) || prefix(2, 65..65) || prefix(3, 644..649) -> CardNetwork.Type.DISCOVER
            prefix(4, 3528..3589) -> CardNetwork.Type.JCB
            prefix(3, 300..305) || prefix(2, 36..36) || prefix(2, 38..38) -> CardNetwork.Type.DINERS_CLUB
            prefix(2, 50..50) || prefix(2, 56..58) || prefix(4, 6304..6304) || prefix(4, 6759..6759) ->
                CardNetwork.Type.MAESTRO
            else -> CardNetwork.Type.OTHER
        }
    }

    fun card(card: PrimerCardData): List<PrimerValidationError> {
        val number = card.cardNumber.filterNot { it == ' ' }
        return listOfNotNull(
            when {
                number.isEmpty() -> error(PrimerInputElementType.CARD_NUMBER, "Card number is required")
                !isLuhnValid(number) -> error(PrimerInputElementType.CARD_NUMBER, "Card number is not valid")
                else -> null
            },
            expiryError(card.expiryDate, Calendar.getInstance()),
            cvvError(card.cvv, cardNetwork(number)),
            if (card.cardHolderName.isNullOrBlank()) {
                error(PrimerInputElementType.CARDHOLDER_NAME, "Cardholder name is required")
            } else {
                null
            },
        )
    }

    fun cvvError(cvv: String, network: CardNetwork.Type?): PrimerValidationError? {
        val length = if (network == CardNetwork.Type.AMEX) 4 else 3
        return when {
            cvv.isEmpty() -> error(PrimerInputElementType.CVV, "CVV is required")
            cvv.length != length || !cvv.all { it.isDigit() } -> error(PrimerInputElementType.CVV, "CVV must be $length digits")
            else -> null
        }
    }

    fun phoneNumber(phoneNumber: String) = listOfNotNull(
        if (PHONE.matches(phoneNumber)) {
            null
        } else {
            error(PrimerInputElementType.PHONE_NUMBER, "Phone number must be + and 8 to 15 digits")
        },
    )

    fun otp(otp: String) = listOfNotNull(
        if (OTP.matches(otp)) null else error(PrimerInputElementType.OTP_CODE, "The code must be 6 digits"),
    )

    private fun isLuhnValid(number: String): Boolean {
        if (number.length !in 12..19 || !number.all { it.isDigit() }) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }

    private fun expiryError(expiryDate: String, now: Calendar): PrimerValidationError? {
        if (expiryDate.isEmpty()) return error(PrimerInputElementType.EXPIRY_DATE, "Expiry date is required")
        val match = EXPIRY.matchEntire(expiryDate)
            ?: return error(PrimerInputElementType.EXPIRY_DATE, "Expiry date must be MM/YYYY")
        val month = match.groupValues[1].toInt()
        val year = match.groupValues[2].toInt()
        if (month !in 1..12) return error(PrimerInputElementType.EXPIRY_DATE, "Expiry month must be 01 to 12")
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH) + 1
        return if (year < currentYear || (year == currentYear && month < currentMonth)) {
            error(PrimerInputElementType.EXPIRY_DATE, "The card has expired")
        } else {
            null
        }
    }

    private fun error(type: PrimerInputElementType, description: String) =
        PrimerValidationError(description, type)
}
