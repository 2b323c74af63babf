/*
 * Shows an indeterminate circular progress indicator drawn in the theme's brand colour.
 * DefaultSubmitButton places it inside the button while a payment loads, and a preview renders it
 * in PreviewContainer's light theme.
 */
package io.primer.checkout.internal.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * A progress indicator in the theme's brand colour, sized by the theme's large size token.
 */
@Composable
internal fun PrimerLoading(modifier: Modifier = Modifier) {
    val theme = LocalPrimerTheme.current
    // The stroke width borrows the medium border-width token, so the ring's thickness follows the
    // theme's border scale.
    CircularProgressIndicator(
        modifier = modifier.size(theme.sizeTokens.large),
        color = theme.colorTokens().primerColorBrand,
        strokeWidth = theme.borderWidthTokens.medium,
    )
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun PrimerLoadingPreview() {
    PreviewContainer {
        ComposableSingletonsPrimerLoading.preview()
    }
}
