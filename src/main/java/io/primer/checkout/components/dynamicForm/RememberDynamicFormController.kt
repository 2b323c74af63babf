/*
 * Fetches a DynamicFormViewModel from the current ViewModelStoreOwner, keyed by payment method
 * type, and returns it as the form controller. When the checkout is a CheckoutViewModel, the view
 * model becomes its active flow.
 */
package io.primer.checkout.components.dynamicForm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.dynamicForm.DynamicFormViewModel
import io.primer.checkout.internal.presentation.screens.dynamicForm.DynamicFormViewModelFactory

/**
 * Creates and remembers a [PrimerDynamicFormController] for the given [paymentMethodType].
 *
 * The controller is registered as the active flow of [checkout] when it is a [CheckoutViewModel].
 */
@Composable
public fun rememberDynamicFormController(
  checkout: PrimerCheckoutController,
  paymentMethodType: String,
): PrimerDynamicFormController {
  // Throws IllegalStateException when composed with no owner present.
  val viewModelStoreOwner = LocalViewModelStoreOwner.current
    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

  // Using the type as key gives each payment method its own instance per owner. The factory is
  // used only when no instance exists yet.
  val viewModel: DynamicFormViewModel = viewModel(
    viewModelStoreOwner = viewModelStoreOwner,
    key = paymentMethodType,
    factory = DynamicFormViewModelFactory(
      paymentMethodType = paymentMethodType,
    ),
  )

  // Runs again only when a different view model instance is returned. The empty onDispose leaves
  // the registration in place.
  DisposableEffect(viewModel) {
    (checkout as? CheckoutViewModel)?.setActiveFlow(viewModel)
    onDispose {}
  }

  return viewModel
}
