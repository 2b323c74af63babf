/*
 * Renders a card payment form as one full-width column of three replaceable composable slots: card
 * details, billing address and submit button, each defaulting to CardFormDefaults content bound to
 * the same controller. The form observes the controller's state and, when more than one field
 * error is present, adds an empty Box that carries an accessibility announcement of the count.
 */
package io.primer.checkout.components.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R

@Composable
public fun PrimerCardForm(
    controller: PrimerCardFormController,
    modifier: Modifier = Modifier,
    cardDetails: @Composable () -> Unit = { CardFormDefaults.CardDetailsContent(controller = controller) },
    billingAddress: @Composable () -> Unit = { CardFormDefaults.BillingAddressContent(controller = controller) },
    submitButton: @Composable () -> Unit = { CardFormDefaults.SubmitButton(controller = controller) },
) {
    val theme = LocalPrimerTheme.current
    // Lifecycle-aware collection pauses while the host is below STARTED; each new state triggers
    // recomposition.
    val state by controller.state.collectAsStateWithLifecycle()
    // A null error map counts as zero, so it never triggers the announcement.
    val errorCount = state.fieldErrors?.size ?: 0
    // For example, 1 error yields null and nothing is announced, while 3 errors format the string
    // with 3.
    val multipleErrorsDescription = if (errorCount > 1) {
        stringResource(R.string.accessibility_error_multiple_errors, errorCount)
    } else {
        null
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        cardDetails()
        billingAddress()
        Spacer(Modifier.height(theme.spacingTokens.xsmall))
        submitButton()
        // The semantics lambda is remembered per description, so it is rebuilt only when the count
        // changes.
        multipleErrorsDescription?.let { description ->
            // Announces the total error count to accessibility services when several fields are invalid
            val semanticsProperties: SemanticsPropertyReceiver.() -> Unit = remember(description) {
                {
                    // Polite mode waits for current speech to finish instead of interrupting it.
                    liveRegion = LiveRegionMode.Polite
                    contentDescription = description
                }
            }
            // The Box has no content and exists only to carry these semantics, placed after the
            // submit button.
            Box(
                modifier = Modifier.semantics(properties = semanticsProperties),
            )
        }
    }
}
