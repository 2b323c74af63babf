/*
 * Builds the checkout navigation host, mapping each Screen route to its composable and wrapping
 * most of them in an app bar configured for that route. The caller supplies the NavHostController,
 * the start destination and slot lambdas for the splash, loading, method selection, card form,
 * success and error content, while the view model is handed to the screens that need it. The
 * success and error routes read successData and errorData from this call's parameters, so those
 * values must be set before navigating there. ContentScreen titles the selection screen from
 * checkout state, and CardFormScreen picks its title from settings.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.navigation.vaultNavGraph
import io.primer.checkout.internal.presentation.screens.country.CountrySelectionScreen
import io.primer.checkout.internal.presentation.screens.cvvRecapture.CvvRecaptureScreen
import io.primer.checkout.internal.presentation.screens.dynamicForm.DynamicFormScreen
import io.primer.checkout.internal.presentation.screens.klarna.Klarna
import io.primer.checkout.internal.presentation.screens.qrCode.QrCodeScreen

@Composable
@Suppress("detekt:LongParameterList")
fun CheckoutNavGraph(
    checkout: CheckoutViewModel,
    navController: NavHostController,
    startDestination: Screen,
    successData: PrimerCheckoutData?,
    errorData: PrimerError?,
    splash: @Composable () -> Unit = {},
    loading: @Composable () -> Unit = {},
    paymentMethodSelection: @Composable () -> Unit = {},
    cardForm: @Composable () -> Unit = {},
    success: @Composable (data: PrimerCheckoutData) -> Unit = {},
    error: @Composable (data: PrimerError) -> Unit = {},
) {
    // Every transition is a fade from or to zero alpha with the default tween, and
    // animateContentSize smooths the height change when destinations of different sizes swap.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.animateContentSize(tween()),
        enterTransition = { fadeIn(tween(), 0f) },
        exitTransition = { fadeOut(tween(), 0f) },
        popEnterTransition = { fadeIn(tween(), 0f) },
        popExitTransition = { fadeOut(tween(), 0f) },
    ) {
        composable<Screen.Splash> {
            WithAppBar(AppBarSpec.Hidden) {
                splash()
            }
        }

        composable<Screen.Loading> {
            WithAppBar(AppBarSpec.Standard(navigation = Navigation.None)) {
                loading()
            }
        }

        // The selection screen builds its own app bar inside ContentScreen, because its title
        // depends on checkout state.
        composable<Screen.Content> {
            ContentScreen(checkout, paymentMethodSelection)
        }

        composable<Screen.CardForm> {
            CardFormScreen(cardForm)
        }

        composable<Screen.CountrySelection> {
            WithAppBar(AppBarSpec.Standard(title = stringResource(R.string.primer_country_title))) {
                CountrySelectionScreen(navController)
            }
        }

        composable<Screen.Klarna> {
            WithAppBar(
                AppBarSpec.Standard(
                    icon = R.drawable.ic_primer_klarna_logo,
                    titleAlignment = TitleAlignment.Center,
                ),
            ) {
                Klarna(checkout)
            }
        }

        // toRoute decodes the typed route from the back stack entry, so paymentMethodType is
        // whatever value was passed when navigating to NativeUi.
        composable<Screen.NativeUi> { backStackEntry ->
            val screen = backStackEntry.toRoute<Screen.NativeUi>()
            WithAppBar(AppBarSpec.Standard(actions = Actions.Auto)) {
                NativeUiPaymentContent(screen.paymentMethodType, checkout)
            }
        }

        composable<Screen.DynamicForm> { backStackEntry ->
            val screen = backStackEntry.toRoute<Screen.DynamicForm>()
            WithAppBar(AppBarSpec.Standard()) {
                DynamicFormScreen(screen.paymentMethodType, checkout)
            }
        }

        composable<Screen.QrCode> { backStackEntry ->
            val screen = backStackEntry.toRoute<Screen.QrCode>()
            WithAppBar(AppBarSpec.Standard()) {
                QrCodeScreen(screen.paymentMethodType, checkout)
            }
        }

        composable<Screen.Success> {
            WithAppBar(
                AppBarSpec.Standard(navigation = Navigation.None, actions = Actions.None),
            ) {
                // While successData is null, only the app bar is drawn; the same holds for
                // errorData on the Error route.
                successData?.let {
                    success(it)
                }
            }
        }

        composable<Screen.Error> {
            WithAppBar(
                AppBarSpec.Standard(navigation = Navigation.None, actions = Actions.None),
            ) {
                errorData?.let {
                    error(it)
                }
            }
        }

        // CvvRecaptureScreen gets no WithAppBar wrapper here, unlike most routes.
        composable<Screen.CvvRecapture> {
            CvvRecaptureScreen(checkout)
        }

        // Vault destinations are registered in this same graph, so they share the fade transitions
        // and can be reached with this navController.
        vaultNavGraph(checkout = checkout)
    }
}

@Composable
private fun ContentScreen(
    checkout: CheckoutViewModel,
    paymentMethodSelection: @Composable () -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so the
    // title only updates while the screen is visible.
    val checkoutState by checkout.state.collectAsStateWithLifecycle()
    // remember keeps the formatted amount across recompositions, so when state moves away from
    // Ready the title keeps the last Ready amount instead of falling back.
    var cachedFormattedAmount by remember { mutableStateOf<String?>(null) }
    // Keyed on checkoutState, so the effect restarts on every state change and non-Ready states
    // leave the cached value untouched.
    LaunchedEffect(checkoutState) {
        if (checkoutState is PrimerCheckoutState.Ready) {
            val state = checkoutState as PrimerCheckoutState.Ready
            // A null totalAmount is formatted as 0, so a Ready session without an amount still
            // yields a pay title rather than the generic one.
            cachedFormattedAmount = checkout.formatAmount(state.clientSession.totalAmount ?: 0)
        }
    }
    // Example: if formatAmount returns "$12.00", the pay-amount string is filled with that text;
    // before the first Ready state the value is null and the generic checkout title is shown.
    val title = cachedFormattedAmount?.let {
        stringResource(R.string.primer_common_button_pay_amount, it)
    } ?: stringResource(R.string.primer_checkout_title)

    WithAppBar(AppBarSpec.Standard(title = title)) {
        paymentMethodSelection()
    }
}

@Composable
private fun CardFormScreen(cardForm: @Composable () -> Unit) {
    val settings = LocalPrimerSettings.current
    // This flag decides whether the card form is labelled as adding a new card or as the plain
    // card form.
    val payButtonAddNewCard = settings.uiOptions.cardFormUIOptions.payButtonAddNewCard

    val titleRes = if (payButtonAddNewCard) {
        R.string.primer_card_form_add_card
    } else {
        R.string.primer_card_form_title
    }

    WithAppBar(
        AppBarSpec.Standard(
            title = stringResource(titleRes),
        ),
    ) {
        val spacing = LocalPrimerTheme.current.spacingTokens
        // verticalScroll comes before padding, so the padding sits inside the scrollable area and
        // moves with the form content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(spacing.large),
        ) {
            cardForm()
        }
    }
}
