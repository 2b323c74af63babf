/*
 * Holds a single shared composable lambda that draws the default processing view, so callers reuse
 * one instance.
 */
package io.primer.checkout.components.qrCode

import androidx.compose.runtime.Composable
import io.primer.checkout.internal.presentation.checkout.components.DefaultProcessing

internal object ComposableSingletonsPrimerQrCode {
  internal val processingContent: @Composable () -> Unit = {
    DefaultProcessing()
  }
}
