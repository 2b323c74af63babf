/*
 * Drives the checkout sheet's navigation from the view model's flows and renders it through
 * CheckoutSheetScaffold. Three effects collect init events, country-selection requests and
 * navigator events. Success and error payloads are kept in remembered state, and the back stack is
 * replaced before their screens show. The start destination is Splash while the state is Loading
 * and Content otherwise. Both dismissal paths set a local flag and then call the latest onDismiss.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first

import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.internal.navigation.CheckoutNavigator
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

@Composable
public fun CheckoutSheetOverlay(
    checkout: CheckoutViewModel,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    splash: (@Composable () -> Unit)? = CheckoutSheetHost.splashDefault,
    loading: (@Composable () -> Unit)? = CheckoutSheetHost.loadingDefault,
    paymentMethodSelection: (@Composable () -> Unit)? = CheckoutSheetHost.paymentMethodSelectionDefault,
    cardForm: (@Composable () -> Unit)? = CheckoutSheetHost.cardFormDefault,
    success: (@Composable (PrimerCheckoutData) -> Unit)? = CheckoutSheetHost.successDefault,
    error: (@Composable (PrimerError) -> Unit)? = CheckoutSheetHost.errorDefault,
    beforePaymentCreate: (@Composable (PrimerPaymentCreationDecisionHandler) -> Unit)? = null,
) {
    // Called before the dismissed check, so the gate stays composed even after the rest of the
    // sheet stops rendering.
    BeforePaymentCreateGate(checkout, beforePaymentCreate)

    var dismissed by remember { mutableStateOf(false) }
    // Returning here drops everything below from composition, which cancels the three
    // LaunchedEffect collectors and removes the scaffold.
    if (dismissed) return

    val state by checkout.state.collectAsStateWithLifecycle()
    val isLoading = state is PrimerCheckoutState.Loading
    val navController = rememberNavController()
    var successData by remember { mutableStateOf<PrimerCheckoutData?>(null) }
    var errorData by remember { mutableStateOf<PrimerError?>(null) }
    // The effects outlive recompositions, so they read the newest onDismiss through this holder
    // instead of capturing the first lambda or restarting when it changes.
    val currentOnDismiss: () -> Unit by rememberUpdatedState(onDismiss)

    LaunchedEffect(checkout) {
        // The graph is set only once the sheet's content has composed in its own window.
        navController.currentBackStackEntryFlow.first()
        // Ready replaces the stack with Content, so back cannot return to the splash screen.
        checkout.initEvent.collect { event ->
            when (event) {
                is CheckoutViewModel.InitEvent.Ready ->
                    replaceStackWith(navController, Screen.Content)
                is CheckoutViewModel.InitEvent.Error -> {
                    // Set before navigating so the Error screen has its payload when it first
                    // composes.
                    errorData = event.error
                    replaceStackWith(navController, Screen.Error)
                }
            }
        }
    }

    // A plain navigate pushes CountrySelection on top, so back returns to the previous screen.
    LaunchedEffect(checkout.countryNavigator) {
        checkout.countryNavigator.navigationRequests.collect {
            navController.navigate(Screen.CountrySelection)
        }
    }

    LaunchedEffect(checkout.navigator) {
        checkout.navigator.navigationEvents.collect { event ->
            when (event) {
                is CheckoutNavigator.NavigationEvent.NavigateToSuccess -> {
                    // Stored before the stack is replaced, so the Success destination reads
                    // non-null data.
                    successData = event.checkoutData
                    replaceStackWith(navController, Screen.Success)
                }

                is CheckoutNavigator.NavigationEvent.NavigateToError -> {
                    errorData = event.error
                    replaceStackWith(navController, Screen.Error)
                }

                is CheckoutNavigator.NavigationEvent.StartVaultedPaymentFlow ->
                    checkout.checkCvvAndStartVaultedPayment(event.vaultedMethod)

                is CheckoutNavigator.NavigationEvent.Dismiss -> {
                    // Setting the flag first makes the next recomposition return early, even if
                    // the caller keeps the overlay in its tree.
                    dismissed = true
                    currentOnDismiss()
                }

                else -> screenFor(event)?.let { navController.navigate(it) { launchSingleTop = true } }
            }
        }
    }

    val onOtherMethods: () -> Unit = {
        navController.navigate(Screen.Content) {
            // Pops up to the graph itself, inclusive, so Content becomes the only entry on the
            // stack.
            popUpTo(navController.graph.id) { inclusive = true }
            launchSingleTop = true
        }
    }

    // Recomputed on every state change. For example, Loading gives Splash, and any other state
    // gives Content.
    val startDestination = if (isLoading) Screen.Splash else Screen.Content

    val onResultDismiss: () -> Unit = {
        dismissed = true
        currentOnDismiss()
    }

    CheckoutSheetScaffold(
        checkout = checkout,
        navController = navController,
        startDestination = startDestination,
        successData = successData,
        errorData = errorData,
        onDismissRequest = onResultDismiss,
        modifier = modifier,
        otherMethodsAction = onOtherMethods,
        splash = splash,
        loading = loading,
        paymentMethodSelection = paymentMethodSelection,
        cardForm = cardForm,
        success = success,
        error = error,
    )
}

/** Navigates to [destination], clearing the back stack including the start destination. */
private fun replaceStackWith(
    navController: NavHostController,
    destination: Screen,
) {
    navController.navigate(destination) {
        // Unlike onOtherMethods, this pops only up to and including the start destination id.
        popUpTo(navController.graph.startDestinationId) { inclusive = true }
        launchSingleTop = true
    }
}
