// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.domain.inputs.models

enum class PrimerInputElementType {
    CARD_NUMBER,
    EXPIRY_DATE,
    CVV,
    CARDHOLDER_NAME,
    COUNTRY_CODE,
    POSTAL_CODE,
    PHONE_NUMBER,
    OTP_CODE,
}
