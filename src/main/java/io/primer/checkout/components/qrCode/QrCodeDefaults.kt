package io.primer.checkout.components.qrCode

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.R

/**
 * Default composable slots for [PrimerQrCode].
 *
 * Override individual slots when calling [PrimerQrCode] to brand specific parts of the component.
 */
object QrCodeDefaults {

  /**
   * Default QR image slot: decodes the base64 image from [PrimerQrCodeController.State] and renders
   * it. Renders nothing when the controller is not in the Ready state.
   */
  @Composable
  fun QrImage(controller: PrimerQrCodeController) {
    val state by controller.state.collectAsStateWithLifecycle()
    val ready = state as? PrimerQrCodeController.State.Ready ?: return

    val qrCodeBase64 = ready.qrCodeBase64

    // Keyed on the base64 string, so decoding runs once per new code rather than on every
    // recomposition.
    val bitmap = remember(qrCodeBase64) {
      // Invalid base64 throws, and unreadable image bytes make decodeByteArray return null; both
      // end as a null bitmap.
      runCatching {
        val bytes = Base64.decode(qrCodeBase64, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
      }.getOrNull()
    }

    // A failed decode shows no image and no error placeholder.
    if (bitmap != null) {
      Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = stringResource(R.string.accessibility_qr_code_image),
        modifier = Modifier
          .fillMaxWidth()
          .aspectRatio(1f),
      )
    }
  }
}
