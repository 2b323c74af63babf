package io.primer.checkout.internal.presentation.screens.klarna

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.components.klarna.PrimerKlarnaController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import kotlinx.coroutines.flow.first

/**
 * The default Klarna screen that handles the process of paying with Klarna.
 *
 * @param category given [PrimerKlarnaController.Category] to preselect, if preselection is not desired,
 * `null` can be passed.
 * @param categoryItem custom implementation for the category row in the screen, a good happy path default
 * implementation is suggested in [KlarnaDefaults.CategoryItem]
 * @param loading custom implementation for the loading state in the screen, a good happy path default
 * implementation is suggested in [KlarnaDefaults.Loading]
 * @param payButton custom implementation for the pay button in the screen, a good happy path default
 * implementation is suggested in [KlarnaDefaults.PayButton]
 *
 * @see KlarnaDefaults
 */
@Composable
public fun Klarna(
    category: PrimerKlarnaController.Category?,
    loading: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    categoryItem: @Composable (
        category: PrimerKlarnaController.Category,
        isSelected: Boolean,
        isLoading: Boolean,
        paymentView: View?,
        onClick: () -> Unit,
    ) -> Unit = { category, isSelected, isLoading, paymentView, onClick ->
        KlarnaDefaults.CategoryItem(category, isSelected, isLoading, paymentView, onClick)
    },
    payButton: @Composable (
        enabled: Boolean,
        isLoading: Boolean,
        onClick: () -> Unit,
    ) -> Unit = { enabled, isLoading, onClick ->
        KlarnaDefaults.PayButton(enabled, isLoading, onClick)
    },
) {
    // Forwards every argument unchanged and adds only the creator, which builds a
    // DefaultScreenComponentsProvider, so callers of this public overload cannot supply their own
    // provider. The creator is passed as a lambda, not an instance, leaving when and how often a
    // provider is built to the receiving overload.
    Klarna(
        category = category,
        modifier = modifier,
        categoryItem = categoryItem,
        loading = loading,
        payButton = payButton,
        creator = { DefaultScreenComponentsProvider() },
    )
}

/**
 * The Klarna screen on the pieces that [creator] provides: its [KlarnaViewModel], and the
 * checkout's result handler that receives the payment's outcome.
 *
 * A given [category] is selected once the session's categories are there and it is among them;
 * [loading] shows while the categories load and while the payment is authorized.
 */
@Composable
internal fun Klarna(
    category: PrimerKlarnaController.Category?,
    modifier: Modifier,
    categoryItem: @Composable (
        category: PrimerKlarnaController.Category,
        isSelected: Boolean,
        isLoading: Boolean,
        paymentView: View?,
        onClick: () -> Unit,
    ) -> Unit,
    loading: @Composable () -> Unit,
    payButton: @Composable (
        enabled: Boolean,
        isLoading: Boolean,
        onClick: () -> Unit,
    ) -> Unit,
    creator: () -> DefaultScreenComponentsProvider,
) {
    // One provider for the lifetime of this composable.
    val components = remember { creator() }
    val viewModel = components.klarnaViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Waits for the categories, then selects the given one unless a category is already selected
    // (the view model outlives this composable).
    LaunchedEffect(viewModel, category) {
        if (category == null) return@LaunchedEffect
        val categories = viewModel.state.first { it.categories.isNotEmpty() }.categories
        if (viewModel.state.value.selectedCategoryId == null && categories.any { it.id == category.id }) {
            viewModel.selectPaymentCategory(context, category.id)
        }
    }

    // The checkout's result handler moves the checkout on to its Success or Error screen.
    LaunchedEffect(viewModel) {
        val resultHandler = components.checkoutResultHandler()
        viewModel.navigation.collect { event ->
            when (event) {
                is KlarnaViewModel.NavigationEvent.Success -> resultHandler.onSuccess(event.checkoutData)
                is KlarnaViewModel.NavigationEvent.Error -> resultHandler.onError(event.error)
            }
        }
    }

    // The same minimum height as the Klarna screen of the checkout.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 300.dp),
    ) {
        KlarnaStepContent(state, viewModel, categoryItem, payButton, loading)
    }
}

/**
 * Klarna payment composable.
 *
 * Displays the list of available Klarna payment category options. When the
 * user selects a category and the SDK has loaded payment views, renders
 * native Klarna UI and a pay button.
 *
 * [checkout] must be a [CheckoutViewModel]; it is cast to one.
 *
 * [categoryItem] – override to customise how displayed Klarna category options are rendered.
 *
 * [payButton] – override to customize the pay button.
 */
@Composable
fun Klarna(
    checkout: PrimerCheckoutController,
    modifier: Modifier = Modifier,
    categoryItem: @Composable (
        category: PrimerKlarnaController.Category,
        selected: Boolean,
        isLoading: Boolean,
        view: View?,
        onClick: () -> Unit,
    ) -> Unit = { category, selected, isLoading, view, onClick ->
        KlarnaDefaults.CategoryItem(
            category = category,
            isSelected = selected,
            isLoading = isLoading,
            paymentView = view,
            onClick = onClick,
        )
    },
    payButton: @Composable (enabled: Boolean, isLoading: Boolean, onClick: () -> Unit) -> Unit =
        { enabled, isLoading, onClick ->
            KlarnaDefaults.PayButton(enabled = enabled, isLoading = isLoading, onClick = onClick)
        },
) {
    // Throws ClassCastException if any other PrimerCheckoutController implementation is passed.
    val checkoutVm = checkout as CheckoutViewModel

    // checkNotNull throws IllegalStateException when no ViewModelStoreOwner is provided in the
    // composition.
    val viewModel: KlarnaViewModel = viewModel(
        factory = KlarnaViewModelFactory(checkNotNull(LocalViewModelStoreOwner.current)),
    )
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on the ViewModel instance, so this runs once per instance and again only if the
    // instance changes.
    LaunchedEffect(viewModel) { checkoutVm.setActiveFlow(viewModel) }

    // Collection lasts while this composable is in composition; a navigation event emitted with no
    // collector is not forwarded here.
    LaunchedEffect(viewModel) {
        viewModel.navigation.collect { event ->
            when (event) {
                is KlarnaViewModel.NavigationEvent.Success ->
                    checkoutVm.navigator.onSuccess(event.checkoutData)
                is KlarnaViewModel.NavigationEvent.Error ->
                    checkoutVm.navigator.onError(event.error)
            }
        }
    }

    // The minimum height stays the same across the loading, category
    // selection and view-ready steps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 300.dp),
    ) {
        KlarnaStepContent(state, viewModel, categoryItem, payButton)
    }
}

@Composable
private fun KlarnaStepContent(
    state: PrimerKlarnaController.State,
    viewModel: KlarnaViewModel,
    categoryItem: @Composable (category: PrimerKlarnaController.Category, selected: Boolean, isLoading: Boolean, view: View?, onClick: () -> Unit) -> Unit,
    payButton: @Composable (enabled: Boolean, isLoading: Boolean, onClick: () -> Unit) -> Unit,
    loading: @Composable () -> Unit = { KlarnaDefaults.Loading() },
) {
    when (state.step) {
        PrimerKlarnaController.Step.Loading -> {
            // Before any categories arrive there is nothing to list, so a plain loader is shown;
            // after that the list stays visible while a selection loads.
            if (state.categories.isEmpty()) {
                loading()
            } else {
                KlarnaCategoryList(
                    state = state,
                    viewModel = viewModel,
                    categoryItem = categoryItem,
                    isLoadingCategory = true,
                )
            }
        }

        PrimerKlarnaController.Step.CategorySelection -> {
            KlarnaCategoryList(
                state = state,
                viewModel = viewModel,
                categoryItem = categoryItem,
                isLoadingCategory = false,
            )
        }

        PrimerKlarnaController.Step.ViewReady -> {
            KlarnaCategoryList(
                state = state,
                viewModel = viewModel,
                categoryItem = categoryItem,
                isLoadingCategory = false,
            )
            Spacer(Modifier.height(LocalPrimerTheme.current.spacingTokens.large))
            // At ViewReady the button is always enabled and never loading; once authorization
            // starts, the whole step is replaced by a loader instead.
            payButton(
                true,
                false,
            ) {
                viewModel.submitPayment()
            }
        }

        // The category list is hidden here, so no new category can be picked while authorization
        // runs.
        PrimerKlarnaController.Step.AuthorizationStarted -> {
            loading()
        }
    }
}

@Composable
private fun KlarnaCategoryList(
    state: PrimerKlarnaController.State,
    viewModel: KlarnaViewModel,
    categoryItem: @Composable (category: PrimerKlarnaController.Category, selected: Boolean, isLoading: Boolean, view: View?, onClick: () -> Unit) -> Unit,
    isLoadingCategory: Boolean,
) {
    val spacing = LocalPrimerTheme.current.spacingTokens
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.large),
        verticalArrangement = Arrangement.spacedBy(spacing.medium),
    ) {
        for (category in state.categories) {
            val isSelected = category.id == state.selectedCategoryId
            // Only the selected category gets a view, and only at ViewReady; every other item, and
            // the selected one at earlier steps, receives null.
            val view = if (isSelected && state.step == PrimerKlarnaController.Step.ViewReady) {
                state.paymentView?.get()
            } else {
                null
            }
            // isLoading is true only for the selected item while the step is Loading, since the
            // list is shown at Loading only once categories exist.
            categoryItem(category, isSelected, isSelected && isLoadingCategory, view) {
                viewModel.selectPaymentCategory(context, category.id)
            }
        }
    }
}
