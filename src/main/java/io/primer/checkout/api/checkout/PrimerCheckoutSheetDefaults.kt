package io.primer.checkout.api.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.components.paymentMethods.PrimerPaymentMethods
import io.primer.checkout.components.paymentMethods.rememberPaymentMethodsController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.components.DefaultError
import io.primer.checkout.internal.presentation.checkout.components.DefaultLoading
import io.primer.checkout.internal.presentation.checkout.components.DefaultSplash
import io.primer.checkout.internal.presentation.checkout.components.DefaultSuccess
import io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.vaulted.DefaultVaultSection
import io.primer.checkout.internal.presentation.screens.vault.rememberVaultViewModel

/**
 * The default contents of the [PrimerCheckoutSheet] slots, for callers that replace some slots
 * and keep the others.
 */
public object PrimerCheckoutSheetDefaults {
    /** Shown while the checkout starts. */
    @Composable
    public fun Splash() {
        DefaultSplash()
    }

    /** Shown while a payment is in progress. */
    @Composable
    public fun Loading() {
        DefaultLoading()
    }

    /** Shown when the payment succeeded; dismisses the sheet after a short delay. */
    @Composable
    public fun Success(data: PrimerCheckoutData) {
        DefaultSuccess(data)
    }

    /** Shown when the checkout failed, with a button that retries. */
    @Composable
    public fun Error(err: PrimerError) {
        DefaultError(err)
    }

    /**
     * The saved payment methods (nothing when there are none) above the list of payment methods,
     * scrolling together. [checkout] must be the controller the sheet was given.
     */
    @Composable
    public fun PaymentMethodSelection(checkout: PrimerCheckoutController) {
        val spacing = LocalPrimerTheme.current.spacingTokens
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(spacing.large),
            verticalArrangement = Arrangement.spacedBy(spacing.large),
        ) {
            DefaultVaultSection(rememberVaultViewModel(checkout as CheckoutViewModel))
            PrimerPaymentMethods(rememberPaymentMethodsController(checkout))
        }
    }
}

/** The sheet's default splash; the same as [PrimerCheckoutSheetDefaults.Splash]. */
@Composable
public fun PrimerCheckoutSplash() {
    PrimerCheckoutSheetDefaults.Splash()
}

/** The sheet's default loading content; the same as [PrimerCheckoutSheetDefaults.Loading]. */
@Composable
public fun PrimerCheckoutLoading() {
    PrimerCheckoutSheetDefaults.Loading()
}

/** The sheet's default success content; the same as [PrimerCheckoutSheetDefaults.Success]. */
@Composable
public fun PrimerCheckoutSuccess(data: PrimerCheckoutData) {
    PrimerCheckoutSheetDefaults.Success(data)
}

/** The sheet's default error content; the same as [PrimerCheckoutSheetDefaults.Error]. */
@Composable
public fun PrimerCheckoutError(error: PrimerError) {
    PrimerCheckoutSheetDefaults.Error(error)
}
