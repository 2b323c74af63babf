package io.primer.checkout.components.qrCode

import androidx.compose.runtime.Composable
import io.primer.checkout.internal.presentation.checkout.components.DefaultProcessing

internal object ComposableSingletonsPrimerQrCodeKt {
  /**
   * One shared instance that renders the default processing indicator.
   */
  internal val lambda_511992389: @Composable () -> Unit = {
    DefaultProcessing()
  }
}
