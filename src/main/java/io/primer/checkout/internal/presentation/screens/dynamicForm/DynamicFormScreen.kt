/*
 * Renders the dynamic-form checkout screen for one payment method type. It gets a form controller
 * for the given checkout and type, and collects the checkout state in a lifecycle-aware way. It
 * then hands the form a submit button that shows the formatted session total, or no amount.
 */
package io.primer.checkout.internal.presentation.screens.dynamicForm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.components.dynamicForm.DynamicFormDefaults
import io.primer.checkout.components.dynamicForm.PrimerDynamicForm
import io.primer.checkout.components.dynamicForm.rememberDynamicFormController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel

@Composable
fun DynamicFormScreen(
    paymentMethodType: String,
    checkout: CheckoutViewModel,
) {
    val controller = rememberDynamicFormController(checkout, paymentMethodType)
    // The session's amount labels the pay button; without a ready session the plain label shows.
    val checkoutState by checkout.state.collectAsStateWithLifecycle()
    // formatAmount runs only when the state is Ready and the session has a total; otherwise
    // formattedAmount is null.
    val formattedAmount = (checkoutState as? PrimerCheckoutState.Ready)
        ?.clientSession?.totalAmount?.let(checkout::formatAmount)
    PrimerDynamicForm(
        controller = controller,
        submitButton = { state -> DynamicFormDefaults.SubmitButton(controller, state, formattedAmount) },
    )
}
