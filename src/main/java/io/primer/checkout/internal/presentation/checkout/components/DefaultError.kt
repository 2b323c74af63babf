/*
 * Draws the checkout's error screen and its design-time preview. The composable takes its theme
 * and its retry action from composition locals, so the host must provide LocalRetryAction above
 * it. The preview goes through ComposableSingletonsDefaultError.preview, which calls DefaultError
 * with no error, so it shows the generic text.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import io.primer.android.domain.error.models.PrimerError
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.components.PrimerButton
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * Shows the [error]'s description, or the generic error text when there is no error or it has no
 * description, and a button that calls the provided [LocalRetryAction].
 */
@Composable
internal fun DefaultError(error: PrimerError? = null) {
    val theme = LocalPrimerTheme.current
    // Read during composition, so the button runs the action of the nearest provider above this
    // screen.
    val retry = LocalRetryAction.current
    // A description of only whitespace counts as none: takeIf drops it, so "  " falls back to the
    // generic string, just as a null error does.
    val message = error?.description?.takeIf { it.isNotBlank() }
        ?: stringResource(R.string.primer_common_error_generic)

    // The testTag primer_error_screen lets UI tests find this screen, and the large spacing token
    // sets the gap between the message and the button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(theme.sizeTokens.xxxlarge)
            .testTag("primer_error_screen"),
        verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The message is centred so that wrapped lines of a long description line up under the
        // centred button.
        Text(
            text = message,
            color = theme.colorTokens().primerColorTextPrimary,
            textAlign = TextAlign.Center,
            style = theme.typographyTokens.bodyLarge.toTextStyle(),
        )
        PrimerButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = retry,
        ) {
            Text(
                text = stringResource(R.string.primer_error_button_retry),
                style = theme.typographyTokens.titleLarge.toTextStyle(),
            )
        }
    }
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun DefaultErrorPreview() {
    PreviewContainer {
        ComposableSingletonsDefaultError.preview()
    }
}
