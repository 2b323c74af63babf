package io.primer.checkout.internal.presentation.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.internal.presentation.preview.PreviewContainer
import kotlinx.coroutines.delay

/** How long the typed value must stay unchanged before a debounced field shows its error. */
private const val ERROR_DEBOUNCE_MILLIS = 500L

/**
 * The themed single-line text field of the default screens. A non-null [error] marks the field
 * and is shown as text under it; with [isDebounced] a new error only appears once the value has
 * stayed unchanged for a moment, so it does not flash while the shopper types. An empty [testTag]
 * adds no tag.
 */
@Composable
@Suppress("detekt:LongParameterList")
internal fun PrimerInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    error: String? = null,
    contentDescription: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isDebounced: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    testTag: String = "",
) {
    val theme = LocalPrimerTheme.current
    val colorTokens = theme.colorTokens()
    val shownError = if (isDebounced) debouncedError(error, value).value else error

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .then(if (testTag.isNotEmpty()) Modifier.testTag(testTag) else Modifier)
            .then(
                if (contentDescription != null) {
                    Modifier.semantics { this.contentDescription = contentDescription }
                } else {
                    Modifier
                },
            ),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = theme.typographyTokens.bodyLarge.toTextStyle(),
        label = label?.let { { Text(text = it) } },
        placeholder = placeholder?.let { { Text(text = it) } },
        supportingText = shownError?.let { { Text(text = it) } },
        isError = shownError != null,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = RoundedCornerShape(theme.radiusTokens.medium),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colorTokens.primerColorTextPrimary,
            unfocusedTextColor = colorTokens.primerColorTextPrimary,
            focusedBorderColor = colorTokens.primerColorBrand,
            unfocusedBorderColor = colorTokens.primerColorBorderOutlinedDefault,
            errorBorderColor = colorTokens.primerColorTextNegative,
            errorLabelColor = colorTokens.primerColorTextNegative,
            errorSupportingTextColor = colorTokens.primerColorTextNegative,
        ),
    )
}

/**
 * Follows [error], but a non-null error is taken over only after [value] and [error] have stayed
 * the same for [ERROR_DEBOUNCE_MILLIS]; a cleared error is taken over at once.
 */
@Composable
private fun debouncedError(error: String?, value: String): State<String?> =
    produceState<String?>(initialValue = null, error, value) {
        if (error != null) delay(ERROR_DEBOUNCE_MILLIS)
        this.value = error
    }

@Preview(name = "Filled", showBackground = true)
@Composable
private fun PrimerInputPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerInput.preview()
    }
}

@Preview(name = "Disabled", showBackground = true)
@Composable
private fun PrimerInputDisabledPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerInput.disabledPreview()
    }
}

@Preview(name = "Placeholder", showBackground = true)
@Composable
private fun PrimerInputPlaceholderPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerInput.placeholderPreview()
    }
}

@Preview(name = "Error", showBackground = true)
@Composable
private fun PrimerInputErrorPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerInput.errorPreview()
    }
}
