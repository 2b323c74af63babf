package io.primer.checkout.internal.presentation.preview

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.PrimerTheme

/**
 * Wraps preview content in the default theme, light or dark as [darkMode] says, on the theme's
 * background.
 */
@Composable
internal fun PreviewContainer(
    darkMode: Boolean = false,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalPrimerTheme provides PrimerTheme(isDarkMode = darkMode)) {
        PrimerTheme {
            Surface(color = LocalPrimerTheme.current.colorTokens().primerColorBackground) {
                content()
            }
        }
    }
}
