/*
 * Draws the Klarna screen's loading indicator: a spinner centred in a full-width box, with the
 * theme's extra-large spacing above and below, and labelled for screen readers with the shared
 * loading string.
 */
package io.primer.checkout.internal.presentation.screens.klarna.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.components.PrimerLoading

/** A spinner centred across the Klarna screen, shown while the flow waits on Klarna. */
@Composable
internal fun KlarnaLoading(modifier: Modifier = Modifier) {
    // Read here, in composable scope, because the semantics lambda below is not composable and
    // cannot call stringResource.
    val description = stringResource(R.string.accessibility_common_loading)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = LocalPrimerTheme.current.spacingTokens.xlarge),
        contentAlignment = Alignment.Center,
    ) {
        // The label goes on the spinner's own node, so screen readers announce it for the
        // indicator itself.
        PrimerLoading(modifier = Modifier.semantics { contentDescription = description })
    }
}
