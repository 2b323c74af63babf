package io.primer.checkout.internal.presentation.screens.qrCode

import androidx.compose.runtime.Composable
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.components.qrCode.PrimerQrCode
import io.primer.checkout.components.qrCode.rememberQrCodeController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

/**
 * QR code payment screen.
 *
 * The controller, which starts the payment, is obtained through
 * [rememberQrCodeController].
 */
@Composable
internal fun QrCodeScreen(
    paymentMethodType: String,
    checkout: CheckoutViewModel
) {
    // The remembered controller starts the payment, so this composable only renders the QR code
    // state from it.
    val controller = rememberQrCodeController(checkout, paymentMethodType)
    PrimerQrCode(controller = controller)
}
