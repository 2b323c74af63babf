/*
 * Shows a centered loading screen in Compose: a spinner, a title and an optional subtitle in a
 * full-width column of fixed 300dp height, marked for accessibility services. DefaultProcessing
 * reuses the same layout with payment-processing texts. The preview renders the default variant
 * inside PreviewContainer.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * Each default text comes from a string resource looked up during composition, so callers can
 * override any of them on their own.
 */
@Composable
internal fun DefaultLoading(
    title: String = stringResource(R.string.primer_checkout_loading_indicator),
    subtitle: String? = null,
    accessibilityDescription: String = stringResource(R.string.accessibility_common_loading)
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)
            .testTag("primer_loading_screen")
            .semantics {
                // A polite live region lets screen readers announce this content when it changes,
                // without cutting off speech already in progress.
                liveRegion = LiveRegionMode.Polite
                // Assistive technology reads this description for the column, which can differ
                // from the visible title.
                contentDescription = accessibilityDescription
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the spinner is indeterminate.
        CircularProgressIndicator()

        Text(
            modifier = Modifier.padding(
                top = LocalPrimerTheme.current.spacingTokens.small
            ),
            text = title,
            style = MaterialTheme.typography.bodyMedium
        )

        // A null subtitle adds no Text and no extra padding, so the title-only layout stays
        // centered.
        subtitle?.let { subtitleText ->
            Text(
                modifier = Modifier.padding(
                    top = LocalPrimerTheme.current.spacingTokens.xsmall
                ),
                text = subtitleText,
                style = MaterialTheme.typography.bodySmall,
                color = LocalPrimerTheme.current.colorTokens().primerColorTextSecondary
            )
        }
    }
}

/**
 * This is public, while DefaultLoading is internal, so outside callers get only this processing
 * variant.
 */
@Composable
fun DefaultProcessing() {
    DefaultLoading(
        title = stringResource(R.string.primer_checkout_processing_title),
        subtitle = stringResource(id = R.string.primer_checkout_processing_subtitle),
        accessibilityDescription = stringResource(R.string.accessibility_common_processing_payment)
    )
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun DefaultLoadingPreview() {
    PreviewContainer {
        // All defaults are used, so no subtitle row appears.
        DefaultLoading()
    }
}
