/*
 * Hosts the checkout flow in a modal bottom sheet styled from LocalPrimerTheme and hands the
 * navigation graph a nav controller plus dismiss, retry and other-methods callbacks through
 * composition locals. The view model's swipe flag decides whether the sheet may hide, and the view
 * model's active flow is cleaned up when the sheet content leaves composition. Null screen slots
 * become empty composables, so passing null shows nothing for that screen.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.navigation.LocalSheetNavController

/**
 * Internal scaffold that composes the checkout surface inside a bottom sheet:
 *
 * ```
 * ModalBottomSheet
 *   ├── content {
 *   │     CompositionLocalProvider(...) {   // local providers
 *   │         CheckoutNavGraph(...)         // nav + routing
 *   │     }
 *   │ }
 * ```
 *
 * The sheet itself shows no app bar: [LocalAppBarSpec] is provided as
 * [AppBarSpec.Hidden].
 */
@Composable
internal fun CheckoutSheetScaffold(
    checkout: CheckoutViewModel,
    navController: NavHostController,
    startDestination: Screen,
    successData: PrimerCheckoutData?,
    errorData: PrimerError?,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    otherMethodsAction: (() -> Unit)? = null,
    splash: (@Composable () -> Unit)? = {},
    loading: (@Composable () -> Unit)? = {},
    paymentMethodSelection: (@Composable () -> Unit)? = {},
    cardForm: (@Composable () -> Unit)? = {},
    success: (@Composable (PrimerCheckoutData) -> Unit)? = {},
    error: (@Composable (PrimerError) -> Unit)? = {},
) {
    // Read on each composition so radius and colour tokens follow theme changes.
    val theme = LocalPrimerTheme.current

    // skipPartiallyExpanded removes the half-open stop. confirmValueChange reads isSwipeEnabled on
    // every attempted change, so toggling the flag takes effect without recreating the state.
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { value ->
                // While `isSwipeEnabled` is true, accept everything. Otherwise
                // reject every transition that would collapse the sheet to
                // `Hidden`.
                checkout.isSwipeEnabled || value != SheetValue.Hidden
            },
        )

    // Keyed on checkout so the lambda stays the same instance across recompositions and is rebuilt
    // only when a different view model arrives. This dismiss goes through the view model's
    // navigator, not onDismissRequest.
    val dismissAction = remember(checkout) { { checkout.navigator.dismiss() } }
    val retryAction = remember(checkout) { { checkout.refresh() } }
    // Only the top corners get the large radius token; the bottom corners keep their default of
    // zero.
    val sheetShape =
        RoundedCornerShape(
            topStart = theme.radiusTokens.large,
            topEnd = theme.radiusTokens.large,
        )
    val sheetContainerColor = theme.colorTokens().primerColorBackground

    // onDismissRequest is forwarded unchanged, so the caller decides what closing the sheet does.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = sheetShape,
        containerColor = sheetContainerColor,
        modifier = modifier,
    ) {
        // Clean up the active flow when the sheet content leaves composition.
        DisposableEffect(checkout) { onDispose { checkout.cleanupActiveFlow() } }
        // The actions are supplied as locals so any destination can read them without extra
        // parameters. LocalOtherMethodsAction may carry null.
        CompositionLocalProvider(
            LocalSheetNavController provides navController,
            LocalAppBarSpec provides AppBarSpec.Hidden,
            LocalDismissAction provides dismissAction,
            LocalRetryAction provides retryAction,
            LocalOtherMethodsAction provides otherMethodsAction,
        ) {
            // successData and errorData are passed through as given and may be null.
            CheckoutNavGraph(
                checkout = checkout,
                navController = navController,
                startDestination = startDestination,
                successData = successData,
                errorData = errorData,
                splash = splash ?: {},
                loading = loading ?: {},
                paymentMethodSelection = paymentMethodSelection ?: {},
                cardForm = cardForm ?: {},
                success = success ?: {},
                error = error ?: {},
            )
        }
    }
}
