/*
 * Turns the text of one dynamic form field into raw payment data and hands it to the raw data
 * repository. A phone number becomes phone number data, with the dial code prefix in front when
 * one is set, and an OTP code becomes OTP data. Any other field type returns without calling the
 * repository.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.otp.PrimerOtpData
import io.primer.android.paymentmethods.PrimerRawData
import io.primer.android.phoneNumber.PrimerPhoneNumberData
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository

internal class UpdateDynamicFormInputUseCase
constructor(
    private val rawDataManagerRepository: RawDataManagerRepository,
    private val dialCodePrefix: String? = null
) {
    operator fun invoke(inputElementType: PrimerInputElementType, value: String) {
        val data: PrimerRawData =
            when (inputElementType) {
                PrimerInputElementType.PHONE_NUMBER -> {
                    // With a prefix of "+44" and a value of "7700", the number sent is "+447700";
                    // with no prefix, the value is sent as typed.
                    val fullNumber = dialCodePrefix?.let { prefix -> prefix + value } ?: value
                    PrimerPhoneNumberData(fullNumber)
                }

                PrimerInputElementType.OTP_CODE -> PrimerOtpData(value)
                else -> return // Only PHONE_NUMBER and OTP_CODE are supported by this use case
            }
        rawDataManagerRepository.setData(data)
    }
}
