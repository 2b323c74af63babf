/*
 * Renders a QR payment panel from the controller's state flow. It draws a centered, padded column
 * that shows the pending slot while loading. Once ready, it shows the QR image slot followed by
 * two instruction texts. Collection pauses while the lifecycle is below STARTED.
 */
package io.primer.checkout.components.qrCode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R

/**
 * QR-code component.
 *
 * Collects [PrimerQrCodeController.state] and renders a QR-image slot,
 * instruction text, and a pending state content slot (defaults to [Spacer]).
 *
 * Override [qrImage] to supply your own QR image composable.
 */
@Composable
fun PrimerQrCode(
  controller: PrimerQrCodeController,
  modifier: Modifier = Modifier,
  qrImage: @Composable () -> Unit = { QrCodeDefaults.QrImage(controller) },
  pendingContent: @Composable () -> Unit = { Spacer(modifier = Modifier.size(0.dp)) },
) {
  // The default qrImage slot collects this same flow itself, so both stay in step with one
  // controller.
  val state by controller.state.collectAsStateWithLifecycle()
  // The spacing tokens supply both the outer padding and the gap between stacked children.
  val spacing = LocalPrimerTheme.current.spacingTokens

  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(spacing.large),
    verticalArrangement = Arrangement.spacedBy(spacing.medium),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // In the Loading state only pendingContent is drawn, and its default is a zero-size Spacer, so
    // nothing visible appears.
    when (state) {
      is PrimerQrCodeController.State.Loading -> pendingContent()
      is PrimerQrCodeController.State.Ready -> {
        qrImage()
        Text(
          text = stringResource(R.string.primer_qr_code_scan_to_pay),
          style = LocalPrimerTheme.current.typographyTokens.bodyLarge.toTextStyle(),
        )
        // This secondary hint uses the smaller bodyMedium style beneath the bodyLarge prompt.
        Text(
          text = stringResource(R.string.primer_qr_code_upload_screenshot),
          style = LocalPrimerTheme.current.typographyTokens.bodyMedium.toTextStyle(),
        )
      }
    }
  }
}
