package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.compose.rememberNavController
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.checkout.components.card.PrimerCardForm
import io.primer.checkout.components.card.rememberCardFormController
import io.primer.checkout.internal.navigation.CheckoutNavigator
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

/**
 * Checkout flow shown as an overlay sheet. The overlay stays closed until a navigation event
 * opens it, and closes again on success, error or dismissal.
 */
@Suppress("LongParameterList")
@Composable
fun CheckoutInlineOverlay(
    checkout: CheckoutViewModel,
    beforePaymentCreate: (
        @Composable (PrimerPaymentCreationDecisionHandler) -> Unit
    )? = null,
) {
    // Composed ahead of the early return below, so the gate stays active while the overlay is
    // closed.
    BeforePaymentCreateGate(checkout, beforePaymentCreate)

    val overlay = remember { InlineOverlayState() }
    // Terminal result the navigator reported (success/error), passed on to the sheet scaffold.
    var successData by remember { mutableStateOf<PrimerCheckoutData?>(null) }
    var errorData by remember { mutableStateOf<PrimerError?>(null) }

    LaunchedEffect(checkout.countryNavigator) {
        checkout.countryNavigator.navigationRequests.collect {
            overlay.navigateOrOpen(Screen.CountrySelection)
        }
    }

    // On a country selection result, pop back within the sheet; close the overlay if nothing
    // could be popped.
    LaunchedEffect(checkout.countryNavigator) {
        checkout.countryNavigator.countrySelectionResult.collect {
            // A null controller means no sheet is composed, so this counts as nothing popped and
            // the overlay is closed.
            val popped = overlay.controller?.popBackStack() ?: false
            if (!popped) overlay.close()
        }
    }

    // Terminal events close the overlay; other events open it or navigate within it.
    LaunchedEffect(checkout.navigator) {
        checkout.navigator.navigationEvents.collect { event ->
            when (event) {
                is CheckoutNavigator.NavigationEvent.NavigateToSuccess -> {
                    successData = event.checkoutData
                    overlay.close()
                }
                is CheckoutNavigator.NavigationEvent.NavigateToError -> {
                    errorData = event.error
                    overlay.close()
                }
                is CheckoutNavigator.NavigationEvent.StartVaultedPaymentFlow -> {
                    // The loading screen is shown before the CVV check starts, so the sheet is
                    // already open while that check runs.
                    overlay.openIfClosed(Screen.Loading)
                    checkout.checkCvvAndStartVaultedPayment(event.vaultedMethod)
                }
                is CheckoutNavigator.NavigationEvent.Dismiss -> overlay.close()
                else -> screenFor(event)?.let(overlay::navigateOrOpen)
            }
        }
    }

    // Until a start destination is set, nothing below is composed. No nav controller exists then,
    // and the effects above keep collecting.
    val startDestination = overlay.startDestination ?: return

    val navController = rememberNavController()
    // The controller is published so the event handlers above can pop within the sheet. It is
    // cleared on dispose so they never use one that has left composition.
    DisposableEffect(navController) {
        overlay.controller = navController
        onDispose { overlay.controller = null }
    }

    CheckoutSheetScaffold(
        checkout = checkout,
        navController = navController,
        startDestination = startDestination,
        successData = successData,
        errorData = errorData,
        onDismissRequest = overlay::close,
        cardForm = { DefaultCardFormInOverlay(checkout) },
    )
}

/**
 * Card form shown inside the overlay, backed by its own card form controller.
 */
@Composable
private fun DefaultCardFormInOverlay(checkout: CheckoutViewModel) {
    val controller = rememberCardFormController(checkout)
    PrimerCardForm(controller)
}
