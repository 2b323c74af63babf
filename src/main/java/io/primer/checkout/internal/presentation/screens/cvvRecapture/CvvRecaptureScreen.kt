/*
 * Builds the CVV recapture step for a vaulted card on top of CheckoutViewModel. The screen wraps
 * its content in a standard app bar, and the content collects four flows from the checkout: the
 * selected method, the CVV state, the vault-payment loading flag and the checkout state. Typed
 * digits go to checkout.updateCvv and the pay button calls checkout.submitCvv. All input and
 * payment state therefore lives in the view model, and this screen only renders it.
 */
package io.primer.checkout.internal.presentation.screens.cvvRecapture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.components.AppBarSpec
import io.primer.checkout.internal.presentation.checkout.components.WithAppBar
import io.primer.checkout.internal.presentation.components.PrimerButton
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.DefaultVaultItem
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.VaultCvvInput
import io.primer.checkout.internal.presentation.utils.VaultItemProperties

/**
 * Asks for the CVV of the vaulted card being paid with, when the session wants it recaptured: the
 * card's row with the CVV input under it, and a pay button enabled once the CVV has the network's
 * length.
 */
@Composable
internal fun CvvRecaptureScreen(checkout: CheckoutViewModel) {
    WithAppBar(
        spec = AppBarSpec.Standard(
            title = stringResource(R.string.primer_vault_cvv_title),
        ),
    ) {
        CvvRecaptureContent(checkout)
    }
}

@Composable
private fun CvvRecaptureContent(checkout: CheckoutViewModel) {
    val method by checkout.selectedVaultedMethodForCvv.collectAsStateWithLifecycle()
    val cvvState by checkout.cvvState.collectAsStateWithLifecycle()
    val isLoading by checkout.isVaultPaymentLoading.collectAsStateWithLifecycle()
    val checkoutState by checkout.state.collectAsStateWithLifecycle()
    val theme = LocalPrimerTheme.current

    // Cleared once the payment succeeds; nothing is left to show then.
    val selectedMethod = method ?: return

    // Only Ready and ClientSessionUpdated carry a client session. Any other checkout state leaves
    // amount null, and the button falls back to the plain pay label.
    val amount = when (val state = checkoutState) {
        is PrimerCheckoutState.Ready -> state.clientSession.totalAmount
        is PrimerCheckoutState.ClientSessionUpdated -> state.clientSession.totalAmount
        else -> null
    }
    // When there is an amount, checkout.formatAmount formats it and the result fills the label
    // resource's argument.
    val payLabel = amount?.let { stringResource(R.string.primer_common_button_pay_amount, checkout.formatAmount(it)) }
        ?: stringResource(R.string.primer_common_button_pay)
    // The CVV counts as complete only at exactly the network's length. For a cvvLength of 3, "12"
    // is incomplete and "123" is complete.
    val isCvvComplete = cvvState.value.length == cvvState.cvvLength

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(theme.spacingTokens.large),
        verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.large),
    ) {
        // The row is always drawn as selected. The CVV input is passed as its secondary content,
        // so it sits under the card details and is disabled while the payment loads.
        DefaultVaultItem(
            properties = VaultItemProperties(
                paymentMethod = selectedMethod,
                isSelected = true,
                secondaryContent = {
                    VaultCvvInput(
                        cvvValue = cvvState.value,
                        onCvvChange = checkout::updateCvv,
                        enabled = !isLoading,
                        cvvLength = cvvState.cvvLength,
                    )
                },
            ),
        )

        // Loading also disables the button, so submitCvv is not called again while a vault payment
        // is running.
        PrimerButton(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("primer_vault_cvv_submit"),
            enabled = isCvvComplete && !isLoading,
            onClick = checkout::submitCvv,
            text = {
                Text(
                    text = payLabel,
                    style = theme.typographyTokens.titleLarge.toTextStyle(),
                )
            },
        )
    }
}
