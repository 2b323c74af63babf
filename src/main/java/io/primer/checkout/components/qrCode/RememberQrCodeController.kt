/*
 * Returns a QR code controller backed by a view model kept per payment-method type, and registers
 * it as the active flow when the checkout is the internal view model.
 */
@file:JvmName("PrimerQrCodeControllerKt")

package io.primer.checkout.components.qrCode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.qrCode.QrCodeViewModel
import io.primer.checkout.internal.presentation.screens.qrCode.QrCodeViewModelFactory

@Composable
public fun rememberQrCodeController(
  checkout: PrimerCheckoutController,
  paymentMethodType: String,
): PrimerQrCodeController {
  // Keying by type gives each payment method its own instance in the current store.
  val viewModel: QrCodeViewModel =
      viewModel(key = paymentMethodType, factory = QrCodeViewModelFactory(paymentMethodType))
  // Re-runs only when a different view model instance is returned.
  DisposableEffect(viewModel) {
    (checkout as? CheckoutViewModel)?.setActiveFlow(viewModel)
    onDispose {}
  }
  return viewModel
}
