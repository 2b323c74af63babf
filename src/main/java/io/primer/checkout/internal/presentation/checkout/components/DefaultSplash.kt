/*
 * Draws the splash shown while the checkout starts, and a preview of it. The preview renders the
 * shared lambda in ComposableSingletonsDefaultSplash.preview, which calls DefaultSplash, inside
 * PreviewContainer. Because the splash reads its colours and text styles from LocalPrimerTheme,
 * the theme in the host decides how it looks.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.components.PrimerLoading
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * Shown while the checkout starts: the brand-coloured progress indicator over the loading text,
 * in the same 300.dp space the loading screen takes.
 */
@Composable
internal fun DefaultSplash() {
    val theme = LocalPrimerTheme.current

    // The fixed height with Arrangement.Center keeps the indicator and the text in the vertical
    // middle of the 300.dp box. The testTag primer_splash_screen lets UI tests find it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)
            .testTag("primer_splash_screen"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PrimerLoading()

        // Top padding of the small spacing token separates the text from the indicator. The
        // secondary text colour keeps it quieter than primary content.
        Text(
            modifier = Modifier.padding(top = theme.spacingTokens.small),
            text = stringResource(R.string.primer_checkout_loading_indicator),
            color = theme.colorTokens().primerColorTextSecondary,
            style = theme.typographyTokens.bodyMedium.toTextStyle(),
        )
    }
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun DefaultSplashPreview() {
    PreviewContainer {
        ComposableSingletonsDefaultSplash.preview()
    }
}
