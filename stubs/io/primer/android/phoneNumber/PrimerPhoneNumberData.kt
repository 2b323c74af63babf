// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.phoneNumber

import io.primer.android.paymentmethods.PrimerRawData

data class PrimerPhoneNumberData(val phoneNumber: String) : PrimerRawData
