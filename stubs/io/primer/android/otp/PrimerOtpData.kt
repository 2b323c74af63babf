// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.otp

import io.primer.android.paymentmethods.PrimerRawData

data class PrimerOtpData(val otp: String) : PrimerRawData
