package io.primer.checkout.components.card

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.android.clientSessionActions.domain.models.PrimerCountry
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.card.CardFormViewModel
import io.primer.checkout.internal.presentation.screens.card.CardFormViewModelFactory
import kotlinx.coroutines.flow.StateFlow

/**
 * Controller for the card form: the typed card and billing data, their validation errors and the
 * payment's submission.
 *
 * Obtain an instance via [rememberCardFormController].
 */
@Stable
public interface PrimerCardFormController {
    /** Current form state. */
    public val state: StateFlow<State>

    /**
     * Updates the field of [type] (card number, expiry date as "MMYY" digits, CVV, cardholder name
     * or postal code); the country is picked through [openCountrySelection] instead.
     */
    public fun updateInput(type: PrimerInputElementType, value: String)

    /** Opens country selection; the picked country comes back into [State.country]. */
    public fun openCountrySelection()

    /** Whether the card is saved once the payment succeeds. */
    public fun setVaultOnSuccess(vaultOnSuccess: Boolean)

    /** Pays with the card; with invalid data it only reveals every field's error. */
    public fun submit()

    @Immutable
    public data class State(
        val cardNumber: String = "",
        /** The digits typed, "MMYY". */
        val expiryDate: String = "",
        val cvv: String = "",
        val cardholderName: String = "",
        val country: PrimerCountry? = null,
        val postalCode: String = "",
        /** The network detected from the card number; null while unknown. */
        val cardNetwork: CardNetwork.Type? = null,
        /** The card's fields plus the billing fields the session asks for. */
        val requiredFields: List<PrimerInputElementType> = emptyList(),
        /** The errors shown, by field: a field's once it was edited, every field's after a submit attempt. */
        val fieldErrors: Map<PrimerInputElementType, String>? = null,
        val isValid: Boolean = false,
        val isSubmitting: Boolean = false,
        val vaultOnSuccess: Boolean = false,
        /** The order total in the session's currency, for the pay button; null while unknown. */
        val formattedAmount: String? = null,
    )
}

@Composable
fun rememberCardFormController(checkout: PrimerCheckoutController): PrimerCardFormController {
    val cardFormViewModel = viewModel<CardFormViewModel>(
        factory = CardFormViewModelFactory()
    )

    DisposableEffect(cardFormViewModel) {
        // Only a CheckoutViewModel is told of the active flow; other controller implementations
        // get nothing.
        if (checkout is CheckoutViewModel) {
            checkout.setActiveFlow(cardFormViewModel)
        }

        // Leaving composition does not unset the flow.
        onDispose {}
    }

    // The pay button's amount: the session's total, formatted by the checkout. The last amount is
    // kept while the session is being updated.
    LaunchedEffect(checkout, cardFormViewModel) {
        if (checkout !is CheckoutViewModel) return@LaunchedEffect
        checkout.state.collect { state ->
            val session = when (state) {
                is PrimerCheckoutState.Ready -> state.clientSession
                is PrimerCheckoutState.ClientSessionUpdated -> state.clientSession
                else -> return@collect
            }
            cardFormViewModel.setFormattedAmount(session.totalAmount?.let(checkout::formatAmount))
        }
    }

    // The view model itself serves as the returned controller.
    return cardFormViewModel
}
