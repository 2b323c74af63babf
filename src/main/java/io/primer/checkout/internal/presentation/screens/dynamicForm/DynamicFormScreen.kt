package io.primer.checkout.internal.presentation.screens.dynamicForm

import androidx.compose.runtime.Composable
import io.primer.checkout.components.dynamicForm.PrimerDynamicForm
import io.primer.checkout.components.dynamicForm.rememberDynamicFormController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

@Composable
fun DynamicFormScreen(
    paymentMethodType: String,
    checkout: CheckoutViewModel,
) {
    // The controller is remembered per checkout and payment method type, so recomposition reuses
    // it instead of rebuilding form state.
    val controller = rememberDynamicFormController(checkout, paymentMethodType)
    PrimerDynamicForm(controller = controller)
}
