/*
 * Renders a text field and a submit button from a PrimerDynamicFormController and its current
 * State. The field shows the input value only while collecting and forwards each edit to the
 * controller's updateInput. Its label and keyboard follow the state's input field type. The button
 * calls submit, is enabled only for a valid Collecting state, and shows a spinner while submitting
 * or awaiting external completion.
 */
package io.primer.checkout.components.dynamicForm

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.checkout.R

/**
 * Default composables for rendering a [PrimerDynamicFormController] in a pre-built UI.
 */
object DynamicFormDefaults {

    @Composable
    fun InputField(
        controller: PrimerDynamicFormController,
        state: PrimerDynamicFormController.State,
    ) {
        // Only Collecting carries an input value, so every other state shows an empty field.
        val collecting = state as? PrimerDynamicFormController.State.Collecting
        // The field can be edited only in Idle or Collecting; it is disabled in every other state,
        // such as Submitting.
        val isEnabled = state is PrimerDynamicFormController.State.Idle ||
                state is PrimerDynamicFormController.State.Collecting

        OutlinedTextField(
            value = collecting?.inputValue ?: "",
            onValueChange = controller::updateInput,
            modifier = Modifier.fillMaxWidth().testTag("primer_dynamic_form_input"),
            label = {
                Text(
                    when (state.inputField) {
                        PrimerInputElementType.PHONE_NUMBER -> stringResource(R.string.primer_card_form_label_phone)
                        // Any other field type gets an empty label.
                        PrimerInputElementType.OTP_CODE -> stringResource(R.string.primer_card_form_label_otp)
                        else -> ""
                    }
                )
            },
            prefix = state.dialCodePrefix?.let { prefix -> { Text("$prefix ") } },
            enabled = isEnabled,
            readOnly = false,
            isError = false,
            keyboardOptions = KeyboardOptions(
                keyboardType = when (state.inputField) {
                    // Phone numbers get the phone keyboard, OTP codes a numeric one, and any other
                    // type plain text.
                    PrimerInputElementType.PHONE_NUMBER -> KeyboardType.Phone
                    PrimerInputElementType.OTP_CODE -> KeyboardType.Number
                    else -> KeyboardType.Text
                }
            ),
            singleLine = true,
        )
    }

    @Composable
    fun SubmitButton(
        controller: PrimerDynamicFormController,
        state: PrimerDynamicFormController.State,
        formattedAmount: String? = null,
    ) {
        val isSubmitting = state is PrimerDynamicFormController.State.Submitting ||
                state is PrimerDynamicFormController.State.AwaitingExternalCompletion
        // The smart cast gives access to isValid; every other state disables the button, which
        // blocks repeat submits while one is in progress.
        val isValid = state is PrimerDynamicFormController.State.Collecting && state.isValid

        // The amount appears only on the phone step; an OTP state shows the plain pay text even
        // when formattedAmount is given.
        val buttonText = if (state.inputField == PrimerInputElementType.PHONE_NUMBER && formattedAmount != null)
            stringResource(R.string.primer_common_button_pay_amount, formattedAmount)
        else
            stringResource(R.string.primer_common_button_pay)

        Button(
            onClick = controller::submit,
            modifier = Modifier.fillMaxWidth().testTag("primer_dynamic_form_submit"),
            enabled = isValid,
        ) {
            // The spinner replaces the label; in those states the button is also disabled, since
            // they are not Collecting.
            if (isSubmitting) CircularProgressIndicator() else Text(buttonText)
        }
    }

}
