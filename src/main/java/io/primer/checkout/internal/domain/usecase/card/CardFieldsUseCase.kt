package io.primer.checkout.internal.domain.usecase.card

import io.primer.android.components.domain.core.models.card.PrimerCardData
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository
import kotlinx.coroutines.flow.Flow

/**
 * The card form's fields over the card's raw data manager: which fields the form shows, the
 * typed data handed over, and the validation errors the manager reports for it.
 */
internal class CardFieldsUseCase(
    private val rawDataManagerRepository: RawDataManagerRepository,
) {
    /** The card's own fields plus the billing fields the session asks for. */
    fun getRequiredFields(): List<PrimerInputElementType> =
        rawDataManagerRepository.getRequiredInputElementTypes()

    /**
     * Hands the typed card to the raw data manager, which validates it. [expiryDigits] is what the
     * shopper typed ("MMYY"); the manager takes "MM/YYYY", so a complete entry becomes "12/2030" and
     * an incomplete one is passed on as far as it goes, to fail validation.
     */
    fun updateCardData(
        cardNumber: String,
        expiryDigits: String,
        cvv: String,
        cardholderName: String,
    ) {
        val expiryDate = when {
            expiryDigits.length == EXPIRY_DIGITS ->
                "${expiryDigits.take(2)}/$CENTURY${expiryDigits.drop(2)}"
            expiryDigits.length > 2 -> "${expiryDigits.take(2)}/${expiryDigits.drop(2)}"
            else -> expiryDigits
        }
        rawDataManagerRepository.setData(
            PrimerCardData(
                cardNumber = cardNumber,
                expiryDate = expiryDate,
                cvv = cvv,
                cardHolderName = cardholderName.trim().ifEmpty { null },
            ),
        )
    }

    /** The errors of the data last handed over; empty means the card is valid. */
    fun observeValidationErrors(): Flow<List<PrimerValidationError>> =
        rawDataManagerRepository.getValidationState()

    private companion object {
        const val EXPIRY_DIGITS = 4
        const val CENTURY = "20"
    }
}
