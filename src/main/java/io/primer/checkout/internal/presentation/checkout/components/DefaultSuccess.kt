/*
 * Shows a centered success screen: an icon, then a title and a message that fall back to string
 * resources when the caller passes null. The theme's spacing, size and color tokens set the gaps,
 * padding and text colors. Three seconds after first composition it calls the dismiss action taken
 * from LocalDismissAction.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import io.primer.android.domain.PrimerCheckoutData
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer
import kotlinx.coroutines.delay

@Composable
fun DefaultSuccess(
    checkoutData: PrimerCheckoutData,
    title: String? = null,
    message: String? = null,
) {
    val spacingTokens = LocalPrimerTheme.current.spacingTokens
    val sizeTokens = LocalPrimerTheme.current.sizeTokens
    val colorTokens = LocalPrimerTheme.current.colorTokens()

    // Dismisses the success screen automatically after a short delay.
    val dismiss = LocalDismissAction.current
    // Keyed on Unit, so recomposition does not restart the timer. If the screen leaves composition
    // before the delay ends, the coroutine is cancelled and dismiss is never called.
    LaunchedEffect(Unit) {
        delay(3000)
        dismiss()
    }

    // Only null triggers the fallback; an empty string passed by the caller is shown as is.
    val displayTitle = title ?: stringResource(R.string.primer_checkout_success_title)
    val displayMessage = message ?: stringResource(R.string.primer_checkout_success_subtitle)

    Column(
        modifier =
            Modifier
                .padding(sizeTokens.xxxlarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Color.Unspecified applies no tint, so the drawable keeps its own colors.
        Icon(
            painter = painterResource(id = R.drawable.ic_primer_success),
            contentDescription = stringResource(id = R.string.accessibility_checkout_success_icon),
            tint = Color.Unspecified,
        )
        // The gap under the icon is small, and the one between title and message is xsmall.
        Spacer(modifier = Modifier.height(spacingTokens.small))
        Text(
            text = displayTitle,
            color = colorTokens.primerColorTextPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(modifier = Modifier.height(spacingTokens.xsmall))
        Text(
            text = displayMessage,
            color = colorTokens.primerColorTextSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Preview(
    name = "Default",
    showBackground = true,
)
@Composable
private fun DefaultSuccessPreview() {
    PreviewContainer {
        // Title and message are left null, so the preview shows the resource strings.
        DefaultSuccess(checkoutData = PreviewData.checkoutData)
    }
}
