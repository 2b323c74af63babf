package io.primer.checkout.components.dynamicForm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme

/**
 * Dynamic form component: one input (a phone number or an OTP code, as the payment method
 * requires) and a submit button.
 *
 * Collects [PrimerDynamicFormController.State]. While the payment is submitted or awaits its
 * completion outside the form, [processing] replaces the form.
 *
 * Obtain the controller via [rememberDynamicFormController].
 */
@Composable
public fun PrimerDynamicForm(
    controller: PrimerDynamicFormController,
    modifier: Modifier = Modifier,
    inputField: @Composable (PrimerDynamicFormController.State) -> Unit = { state ->
        DynamicFormDefaults.InputField(controller = controller, state = state)
    },
    submitButton: @Composable (PrimerDynamicFormController.State) -> Unit = { state ->
        DynamicFormDefaults.SubmitButton(controller = controller, state = state)
    },
    processing: @Composable () -> Unit = defaultProcessingContent,
) {
    val state by controller.state.collectAsStateWithLifecycle()
    val spacing = LocalPrimerTheme.current.spacingTokens

    when (state) {
        is PrimerDynamicFormController.State.Submitting,
        is PrimerDynamicFormController.State.AwaitingExternalCompletion,
        -> processing()

        is PrimerDynamicFormController.State.Idle,
        is PrimerDynamicFormController.State.Collecting,
        -> Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(spacing.large),
            verticalArrangement = Arrangement.spacedBy(spacing.medium),
        ) {
            // The slots receive the state so a custom slot renders the same step as the default.
            inputField(state)
            submitButton(state)
        }
    }
}
