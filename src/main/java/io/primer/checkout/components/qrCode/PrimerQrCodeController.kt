/*
 * Exposes QR code state as a flow whose value is either Loading or Ready with the code's data.
 */
package io.primer.checkout.components.qrCode

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.StateFlow

@Stable
public interface PrimerQrCodeController {
  public val state: StateFlow<State>

  @Immutable
  public sealed class State {
    public data object Loading : State()

    // Only the Base64 image is required; URL and expiry are null when absent.
    public data class Ready(
      public val qrCodeBase64: String,
      public val qrCodeUrl: String? = null,
      public val expiresAt: String? = null,
    ) : State()
  }
}
