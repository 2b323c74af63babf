/*
 * Draws the full-width pay button on top of PrimerButton, which supplies the themed height, shape
 * and colours, including the disabled look. Three flags decide whether it can be pressed, and
 * loading swaps the label for PrimerLoading inside the same button. The previews render the shared
 * preview content in PreviewContainer's default light theme.
 */
package io.primer.checkout.internal.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * Full-width pay button. It can be pressed only when the input [isValid], the caller allows it
 * ([isEnabled]) and nothing is loading; while [isLoading] it shows progress instead of [text].
 */
@Composable
internal fun DefaultSubmitButton(
    isValid: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit,
    isLoading: Boolean = false,
    text: String = stringResource(R.string.primer_common_button_pay),
    testTag: String = "primer_submit_button",
) {
    val theme = LocalPrimerTheme.current

    // Loading also disables the button, so a tap during a payment does not call onClick again. For
    // example, isValid=true, isEnabled=true and isLoading=true give enabled=false.
    PrimerButton(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(testTag),
        enabled = isValid && isEnabled && !isLoading,
        onClick = onClick,
    ) {
        if (isLoading) {
            PrimerLoading()
        } else {
            // The label uses the theme's titleLarge token, converted to a Compose TextStyle.
            Text(
                text = text,
                style = theme.typographyTokens.titleLarge.toTextStyle(),
            )
        }
    }
}

/**
 * Each preview wraps its content in PreviewContainer, whose darkMode defaults to false.
 */
@Preview(name = "Valid", showBackground = true)
@Composable
private fun DefaultSubmitButtonPreview() {
    PreviewContainer {
        ComposableSingletonsDefaultSubmitButton.preview()
    }
}

@Preview(name = "Invalid and disabled", showBackground = true)
@Composable
private fun DefaultSubmitButtonDisabledPreview() {
    PreviewContainer {
        ComposableSingletonsDefaultSubmitButton.disabledPreview()
    }
}

@Preview(name = "Invalid", showBackground = true)
@Composable
private fun DefaultSubmitButtonInvalidPreview() {
    PreviewContainer {
        ComposableSingletonsDefaultSubmitButton.invalidPreview()
    }
}
