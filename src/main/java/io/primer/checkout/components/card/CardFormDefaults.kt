/*
 * Supplies the default card form slots (card details, billing address and submit button), plus the
 * visual transformations for the number and expiry fields. Each slot collects the controller's
 * state flow with lifecycle awareness. Each slot changes the form only through the controller:
 * updateInput for typed fields, setVaultOnSuccess, openCountrySelection and submit. The controller
 * therefore owns the values, field errors and the submitting flag. The transformations change only
 * what is drawn, and map cursor offsets between the stored text and the displayed text.
 */
package io.primer.checkout.components.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.checkout.components.LocalPrimerSettings
import io.primer.checkout.internal.presentation.components.DefaultSubmitButton
import io.primer.checkout.internal.presentation.components.PrimerInput
import io.primer.checkout.internal.presentation.screens.card.components.CardNetworkIcon

/**
 * Default composables for the slots of [PrimerCardForm]. Each field shows its error from
 * [PrimerCardFormController.State.fieldErrors] under it, and is locked while the payment is
 * submitted.
 */
public object CardFormDefaults {

    /** Card number (with the detected network's icon), expiry date, CVV, cardholder name and "save this card". */
    @Composable
    public fun CardDetailsContent(controller: PrimerCardFormController) {
        val theme = LocalPrimerTheme.current
        val state by controller.state.collectAsStateWithLifecycle()
        // A null map means no errors; orEmpty lets each field look up its own entry and get null
        // when it has none.
        val errors = state.fieldErrors.orEmpty()
        // Every control in this slot takes this flag, so nothing can be edited or toggled while
        // isSubmitting is true.
        val enabled = !state.isSubmitting
        // One KeyboardOptions is shared by number, expiry and CVV: a digit keyboard whose action
        // moves on to the next field.
        val numberKeyboard = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next)

        // Small spacing (8 dp by default) separates the number row, the expiry and CVV row, the
        // name field and the save row.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.small),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.small),
            ) {
                // The spaces come from CardNumberTransformation, not from state.cardNumber, so
                // updateInput receives the number without grouping spaces.
                PrimerInput(
                    value = state.cardNumber,
                    onValueChange = { controller.updateInput(PrimerInputElementType.CARD_NUMBER, it) },
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.primer_card_form_label_card_number),
                    placeholder = CARD_NUMBER_PLACEHOLDER,
                    error = errors[PrimerInputElementType.CARD_NUMBER],
                    enabled = enabled,
                    isDebounced = true,
                    visualTransformation = CardNumberTransformation,
                    keyboardOptions = numberKeyboard,
                    testTag = "primer_card_number_input",
                )
                // Redrawn whenever the state reports a different cardNetwork; the field beside it
                // takes the remaining width through weight(1f).
                CardNetworkIcon(
                    type = state.cardNetwork,
                    modifier = Modifier
                        .size(theme.sizeTokens.large)
                        .testTag("primer_card_network_icon"),
                )
            }
            // Equal weights split the row evenly between expiry and CVV.
            Row(horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.small)) {
                // Expiry is held as typed digits, such as "1230", and ExpiryDateTransformation
                // draws them as "12/30".
                PrimerInput(
                    value = state.expiryDate,
                    onValueChange = { controller.updateInput(PrimerInputElementType.EXPIRY_DATE, it) },
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.primer_card_form_label_expiry),
                    placeholder = stringResource(R.string.primer_card_form_placeholder_expiry),
                    error = errors[PrimerInputElementType.EXPIRY_DATE],
                    enabled = enabled,
                    isDebounced = true,
                    visualTransformation = ExpiryDateTransformation,
                    keyboardOptions = numberKeyboard,
                    testTag = "primer_card_expiry_input",
                )
                // There is no transformation or placeholder here. contentDescription gives screen
                // readers a label of its own, separate from the visible one.
                PrimerInput(
                    value = state.cvv,
                    onValueChange = { controller.updateInput(PrimerInputElementType.CVV, it) },
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.primer_card_form_label_cvv),
                    error = errors[PrimerInputElementType.CVV],
                    contentDescription = stringResource(R.string.accessibility_card_form_cvc_label),
                    enabled = enabled,
                    isDebounced = true,
                    keyboardOptions = numberKeyboard,
                    testTag = "primer_card_cvv_input",
                )
            }
            // A text keyboard that capitalises each word, with Next like the fields above.
            PrimerInput(
                value = state.cardholderName,
                onValueChange = { controller.updateInput(PrimerInputElementType.CARDHOLDER_NAME, it) },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.primer_card_form_label_cardholder),
                error = errors[PrimerInputElementType.CARDHOLDER_NAME],
                enabled = enabled,
                isDebounced = true,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Next,
                ),
                testTag = "primer_card_holder_input",
            )
            // One row that toggles as a whole: saving the card once the payment succeeds.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(
                        value = state.vaultOnSuccess,
                        enabled = enabled,
                        role = Role.Checkbox,
                        onValueChange = controller::setVaultOnSuccess,
                    )
                    .testTag("primer_card_save_checkbox"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With onCheckedChange = null the Checkbox has no click handling of its own. The
                // row's toggleable is then the only place a tap changes vaultOnSuccess, and the
                // row is announced once as a checkbox.
                Checkbox(checked = state.vaultOnSuccess, onCheckedChange = null, enabled = enabled)
                Text(
                    text = stringResource(R.string.primer_card_form_save_card),
                    modifier = Modifier.padding(start = theme.spacingTokens.small),
                    color = theme.colorTokens().primerColorTextPrimary,
                    style = theme.typographyTokens.bodyMedium.toTextStyle(),
                )
            }
        }
    }

    /**
     * The billing fields the session asks for, if any: the country (tapping it opens country
     * selection) and the postal code.
     */
    @Composable
    public fun BillingAddressContent(controller: PrimerCardFormController) {
        val theme = LocalPrimerTheme.current
        val state by controller.state.collectAsStateWithLifecycle()
        val errors = state.fieldErrors.orEmpty()
        val enabled = !state.isSubmitting
        // Each billing field depends on the session: it appears only if its element type is in
        // requiredFields.
        val asksCountry = PrimerInputElementType.COUNTRY_CODE in state.requiredFields
        val asksPostalCode = PrimerInputElementType.POSTAL_CODE in state.requiredFields
        // Returning before any layout means nothing at all is drawn when neither field is
        // required, not even the heading or the top padding.
        if (!asksCountry && !asksPostalCode) return

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = theme.spacingTokens.medium),
            verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.small),
        ) {
            Text(
                text = stringResource(R.string.primer_card_form_billing_address),
                color = theme.colorTokens().primerColorTextPrimary,
                style = theme.typographyTokens.titleLarge.toTextStyle(),
            )
            if (asksCountry) {
                // Read once so that the visible label and the accessibility click label stay
                // identical.
                val countryLabel = stringResource(R.string.primer_card_form_label_country)
                Box {
                    // Shows the selected country's name, or nothing while none is chosen. The
                    // no-op onValueChange means the value changes only through country selection.
                    PrimerInput(
                        value = state.country?.name.orEmpty(),
                        onValueChange = {},
                        modifier = Modifier.fillMaxWidth(),
                        label = countryLabel,
                        error = errors[PrimerInputElementType.COUNTRY_CODE],
                        enabled = enabled,
                        readOnly = true,
                        testTag = "primer_card_country_input",
                    )
                    // A read-only text field keeps its taps, so a layer on top takes them instead.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clickable(
                                enabled = enabled,
                                onClickLabel = countryLabel,
                                role = Role.Button,
                                onClick = controller::openCountrySelection,
                            ),
                    )
                }
            }
            if (asksPostalCode) {
                // Capitalised characters, and Done rather than Next, because this is the last
                // field drawn in the form.
                PrimerInput(
                    value = state.postalCode,
                    onValueChange = { controller.updateInput(PrimerInputElementType.POSTAL_CODE, it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(R.string.primer_card_form_label_postal_code),
                    error = errors[PrimerInputElementType.POSTAL_CODE],
                    enabled = enabled,
                    isDebounced = true,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        imeAction = ImeAction.Done,
                    ),
                    testTag = "primer_card_postal_code_input",
                )
            }
        }
    }

    /**
     * Pays with the amount in its label ("Add card" when the settings' payButtonAddNewCard says
     * so). It stays pressable while the data is invalid, so a press reveals every field's error,
     * and shows progress while the payment is submitted.
     */
    @Composable
    public fun SubmitButton(controller: PrimerCardFormController) {
        val state by controller.state.collectAsStateWithLifecycle()
        // The label depends on this setting first, whatever the form state.
        val payButtonAddNewCard = LocalPrimerSettings.current.uiOptions.cardFormUIOptions.payButtonAddNewCard
        val formattedAmount = state.formattedAmount
        // The add-card setting wins over the amount, and the plain pay label is used only when
        // formattedAmount is null. For example, "€12.50" with the setting off fills the pay-amount
        // string with "€12.50".
        val text = when {
            payButtonAddNewCard -> stringResource(R.string.primer_card_form_add_card)
            formattedAmount != null -> stringResource(R.string.primer_common_button_pay_amount, formattedAmount)
            else -> stringResource(R.string.primer_common_button_pay)
        }

        // Both flags are fixed to true, so this composable never disables the button. isLoading is
        // the only argument that follows the state.
        DefaultSubmitButton(
            isValid = true,
            isEnabled = true,
            onClick = controller::submit,
            isLoading = state.isSubmitting,
            text = text,
            testTag = "primer_card_submit",
        )
    }

    /**
     * Shown as the number field's placeholder, grouped the way CardNumberTransformation draws
     * digits.
     */
    private const val CARD_NUMBER_PLACEHOLDER = "1234 5678 9012 3456"
}

/** Shows the card number's digits in groups of four: "4242424242" as "4242 4242 42". */
private object CardNumberTransformation : VisualTransformation {
    private const val GROUP = 4

    override fun filter(text: AnnotatedString): TransformedText {
        val digits = text.text
        // chunked never yields an empty group, so no trailing space appears. "42424242" becomes
        // "4242 4242", and empty input stays empty.
        val grouped = digits.chunked(GROUP).joinToString(" ")
        val offsets = object : OffsetMapping {
            // A space follows every full group but the last, so offset n moves by (n - 1) / 4.
            override fun originalToTransformed(offset: Int): Int =
                if (offset == 0) 0 else offset + (offset - 1) / GROUP

            // Each group plus its space covers 5 drawn characters, so offset / 5 spaces precede
            // the cursor, and the cap keeps the result inside the digits. With "4242 4242 42",
            // offset 5 (just after the first space) maps to 4, and offset 12 maps to 10.
            override fun transformedToOriginal(offset: Int): Int =
                (offset - offset / (GROUP + 1)).coerceAtMost(digits.length)
        }
        return TransformedText(AnnotatedString(grouped), offsets)
    }
}

/** Shows the typed "MMYY" digits as "MM/YY", the slash appearing with the third digit. */
private object ExpiryDateTransformation : VisualTransformation {
    private const val MONTH = 2

    override fun filter(text: AnnotatedString): TransformedText {
        val digits = text.text
        // The slash is added only once there are more than two digits: "1" and "12" show as they
        // are, "123" as "12/3", and "1230" as "12/30". Longer input is not cut here.
        val shown = if (digits.length > MONTH) "${digits.take(MONTH)}/${digits.drop(MONTH)}" else digits
        val offsets = object : OffsetMapping {
            // Offsets within the month keep their place, and later ones move right past the slash.
            // With no slash drawn, every offset stays put: for "1230", 3 maps to 4 and 4 to 5.
            override fun originalToTransformed(offset: Int): Int =
                if (offset <= MONTH || digits.length <= MONTH) offset else offset + 1

            // Offsets after the month lose the slash. In "12/30", offset 3 (just after the slash)
            // maps to 2, the same position as just before it, and offset 5 maps to 4.
            override fun transformedToOriginal(offset: Int): Int =
                if (offset <= MONTH) offset else (offset - 1).coerceAtMost(digits.length)
        }
        return TransformedText(AnnotatedString(shown), offsets)
    }
}
