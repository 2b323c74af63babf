// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.qrcode

import io.primer.android.payments.core.additionalInfo.PrimerCheckoutAdditionalInfo

data class QrCodeCheckoutAdditionalInfo(
    val paymentMethodType: String,
    val qrCodeBase64: String?,
    val qrCodeUrl: String? = null,
    val expiresAt: String? = null,
) : PrimerCheckoutAdditionalInfo
