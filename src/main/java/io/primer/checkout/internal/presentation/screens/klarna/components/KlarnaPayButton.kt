package io.primer.checkout.internal.presentation.screens.klarna.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.components.PrimerButton

/** The button that authorizes the Klarna payment; it shows a spinner instead of its label while loading. */
@Composable
internal fun KlarnaPayButton(
    enabled: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primerTheme = LocalPrimerTheme.current
    PrimerButton(
        modifier = modifier
            .fillMaxWidth()
            // The same side margins as the category list above the button.
            .padding(horizontal = primerTheme.spacingTokens.large)
            .testTag("primer_klarna_pay_button"),
        // A loading button takes no second tap.
        enabled = enabled && !isLoading,
        onClick = onClick,
        text = {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(primerTheme.sizeTokens.medium),
                    // The button's own content colour, so the spinner shows on the disabled button too.
                    color = LocalContentColor.current,
                    strokeWidth = primerTheme.borderWidthTokens.medium,
                )
            } else {
                Text(text = stringResource(R.string.primer_common_button_pay))
            }
        },
    )
}
