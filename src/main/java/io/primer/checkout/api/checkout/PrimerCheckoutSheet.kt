package io.primer.checkout.api.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.PrimerTheme
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.components.card.PrimerCardForm
import io.primer.checkout.components.card.rememberCardFormController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.components.CheckoutSheetOverlay
import io.primer.checkout.internal.presentation.checkout.components.LocalPrimerSettings

/**
 * Primary checkout sheet composable.
 *
 * ```kotlin
 * PrimerCheckoutSheet(checkout = checkout)
 * ```
 *
 * Slot composables let consumers replace any phase UI.
 *
 * @param checkout the checkout controller.
 * @param modifier optional [Modifier].
 * @param onDismiss dismiss callback. Default no-op.
 * @param theme Primer design system override.
 * @param splash bootstrap composable.
 * @param loading slot shown while loading.
 * @param paymentMethodSelection slot shown when the user needs to pick a payment method.
 *   The default body is [PrimerCheckoutSheetDefaults.PaymentMethodSelection].
 * @param cardForm slot shown on card-data-collection phase. Default mounts [PrimerCardForm]
 *   driven by [rememberCardFormController].
 * @param success slot shown on success phase.
 * @param error slot shown on error phase.
 * @param beforePaymentCreate optional pre-payment interceptor; `null` by default.
 */
@Composable
fun PrimerCheckoutSheet(
    checkout: PrimerCheckoutController,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    theme: PrimerTheme = PrimerTheme(),
    splash: @Composable () -> Unit = { PrimerCheckoutSplash() },
    loading: @Composable () -> Unit = { PrimerCheckoutLoading() },
    paymentMethodSelection: @Composable () -> Unit =
        @Composable { PrimerCheckoutSheetDefaults.PaymentMethodSelection(checkout) },
    cardForm: @Composable () -> Unit = @Composable {
        // The form controller is remembered at this slot's place in composition, so recomposing
        // the card phase keeps the same controller.
        PrimerCardForm(rememberCardFormController(checkout))
    },
    success: @Composable (PrimerCheckoutData) -> Unit = { PrimerCheckoutSuccess(it) },
    error: @Composable (PrimerError) -> Unit = { PrimerCheckoutError(it) },
    beforePaymentCreate: (
            @Composable
            (PrimerPaymentCreationDecisionHandler) -> Unit
    )? = null
) {
    // The controller must be a CheckoutViewModel; any other PrimerCheckoutController
    // implementation makes this cast throw ClassCastException. The settings and overlay below need
    // the view model, not only the public interface.
    val viewModel = checkout as CheckoutViewModel
    // Theme and settings are provided around the whole overlay, so every slot, including
    // consumer-supplied ones, reads the same values.
    CompositionLocalProvider(
        LocalPrimerTheme provides theme,
        LocalPrimerSettings provides viewModel.settings
    ) {
        // This sits inside the provider, so anything it reads from LocalPrimerTheme gets the theme
        // passed here.
        PrimerTheme {
            CheckoutSheetOverlay(
                checkout = viewModel,
                onDismiss = onDismiss,
                modifier = modifier,
                splash = splash,
                loading = loading,
                paymentMethodSelection = paymentMethodSelection,
                cardForm = cardForm,
                success = success,
                error = error,
                beforePaymentCreate = beforePaymentCreate
            )
        }
    }
}
