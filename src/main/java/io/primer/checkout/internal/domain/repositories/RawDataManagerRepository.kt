package io.primer.checkout.internal.domain.repositories

import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.android.paymentmethods.PrimerRawData
import io.primer.checkout.internal.domain.Cleanable
import kotlinx.coroutines.flow.Flow

/** Raw data collection for one payment method type (cards, phone numbers, OTP codes). */
interface RawDataManagerRepository : Cleanable {
    fun getRequiredInputElementTypes(): List<PrimerInputElementType>

    /** The validation errors of the data last set; empty means valid. */
    fun getValidationState(): Flow<List<PrimerValidationError>>

    /** The card network detected from the card number last set (cards only). */
    fun getCardNetwork(): Flow<CardNetwork.Type?>

    fun setData(data: PrimerRawData)

    /** Submits the data last set; the outcome arrives through [HeadlessRepository.awaitPaymentResult]. */
    fun submit()
}
