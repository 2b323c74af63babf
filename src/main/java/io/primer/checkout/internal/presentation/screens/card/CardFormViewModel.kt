package io.primer.checkout.internal.presentation.screens.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.clientSessionActions.domain.models.PrimerCountry
import io.primer.android.components.analytics.data.model.AnalyticsEvent
import io.primer.android.components.analytics.data.repository.ComponentsEventsRepository
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.core.logging.internal.LogReporter
import io.primer.android.errors.domain.models.PrimerUnknownError
import io.primer.checkout.components.card.PrimerCardFormController
import io.primer.checkout.components.card.PrimerCardFormController.State
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.error.PrimerErrorException
import io.primer.checkout.internal.domain.usecase.CardFormCleanupUseCase
import io.primer.checkout.internal.domain.usecase.SetVaultOnSuccessUseCase
import io.primer.checkout.internal.domain.usecase.card.CardFieldsUseCase
import io.primer.checkout.internal.domain.usecase.card.CardNetworkUseCase
import io.primer.checkout.internal.domain.usecase.card.SubmitCardPaymentUseCase
import io.primer.checkout.internal.navigation.CheckoutResultHandler
import io.primer.checkout.internal.navigation.CountryNavigator
import io.primer.checkout.internal.presentation.utils.toWesternNumeralsOnly
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The card form: typed data goes to the card's raw data manager, whose validation errors (and the
 * billing fields' own) come back by field. A field's error is shown once that field was edited,
 * and every field's after a submit attempt. The payment's outcome goes to [checkoutResultHandler].
 */
internal class CardFormViewModel(
    private val cardFieldsUseCase: CardFieldsUseCase,
    cardNetworkUseCase: CardNetworkUseCase,
    private val submitCardPaymentUseCase: SubmitCardPaymentUseCase,
    private val setVaultOnSuccessUseCase: SetVaultOnSuccessUseCase,
    private val cardFormCleanupUseCase: CardFormCleanupUseCase,
    private val logReporter: LogReporter,
    private val analyticsRepository: ComponentsEventsRepository,
    private val countryNavigator: CountryNavigator,
    private val checkoutResultHandler: CheckoutResultHandler,
) : ViewModel(), PrimerCardFormController, Cleanable {
    private val _state = MutableStateFlow(State(requiredFields = cardFieldsUseCase.getRequiredFields()))
    override val state: StateFlow<State> = _state.asStateFlow()

    /** The raw data manager's latest errors for the card, shown or not. */
    private var cardErrors: List<PrimerValidationError> = emptyList()

    /** The fields the shopper edited; their errors are shown. */
    private val editedFields = mutableSetOf<PrimerInputElementType>()

    /** Set by a submit attempt: every field's error is shown from then on. */
    private var showAllErrors = false

    init {
        cardFieldsUseCase.observeValidationErrors()
            .onEach { errors ->
                cardErrors = errors
                publishErrors()
            }.launchIn(viewModelScope)

        cardNetworkUseCase()
            .onEach { network -> _state.update { it.copy(cardNetwork = network) } }
            .launchIn(viewModelScope)

        countryNavigator.countrySelectionResult
            .onEach { country -> onCountryPicked(country) }
            .launchIn(viewModelScope)

        // The empty card is validated too, so the form starts out invalid.
        pushCardData()
    }

    override fun updateInput(type: PrimerInputElementType, value: String) {
        _state.update { current ->
            when (type) {
                // Number fields keep their digits only, written as western digits.
                PrimerInputElementType.CARD_NUMBER ->
                    current.copy(cardNumber = value.toWesternNumeralsOnly().take(CARD_NUMBER_MAX_DIGITS))
                PrimerInputElementType.EXPIRY_DATE ->
                    current.copy(expiryDate = value.toWesternNumeralsOnly().take(EXPIRY_DIGITS))
                PrimerInputElementType.CVV -> current.copy(cvv = value.toWesternNumeralsOnly().take(CVV_MAX_DIGITS))
                PrimerInputElementType.CARDHOLDER_NAME -> current.copy(cardholderName = value)
                PrimerInputElementType.POSTAL_CODE -> current.copy(postalCode = value)
                // The country is picked, not typed; the other types are not card fields.
                else -> return
            }
        }
        editedFields += type
        if (type == PrimerInputElementType.POSTAL_CODE) publishErrors() else pushCardData()
    }

    override fun openCountrySelection() {
        countryNavigator.navigateToCountrySelection()
    }

    override fun setVaultOnSuccess(vaultOnSuccess: Boolean) {
        _state.update { it.copy(vaultOnSuccess = vaultOnSuccess) }
    }

    override fun submit() {
        if (_state.value.isSubmitting) return
        showAllErrors = true
        publishErrors()
        val form = _state.value
        if (!form.isValid) return

        _state.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            analyticsRepository.send(AnalyticsEvent.PaymentSubmitted(PAYMENT_CARD))
            val result = runCatching {
                // The shopper's choice to save the card reaches the session before the payment.
                if (form.vaultOnSuccess) setVaultOnSuccessUseCase(true).getOrThrow()
                // Only the billing fields the session asks for are sent.
                val asked = form.requiredFields
                submitCardPaymentUseCase(
                    countryCode = form.country?.code?.takeIf { PrimerInputElementType.COUNTRY_CODE in asked },
                    postalCode = form.postalCode.trim().takeIf { PrimerInputElementType.POSTAL_CODE in asked },
                ).getOrThrow()
            }
            _state.update { it.copy(isSubmitting = false) }
            result
                .onSuccess { checkoutData ->
                    analyticsRepository.send(AnalyticsEvent.PaymentSuccess(PAYMENT_CARD, checkoutData.payment.id))
                    checkoutResultHandler.onSuccess(checkoutData)
                }
                .onFailure { error ->
                    analyticsRepository.send(AnalyticsEvent.PaymentFailure(PAYMENT_CARD))
                    logReporter.error("Card payment failed", error)
                    val primerError = (error as? PrimerErrorException)?.primerError
                        ?: PrimerUnknownError(error.message ?: "Payment failed")
                    checkoutResultHandler.onError(primerError)
                }
        }
    }

    /** Called by the checkout with the session's formatted total, for the pay button. */
    fun setFormattedAmount(formattedAmount: String?) {
        _state.update { it.copy(formattedAmount = formattedAmount) }
    }

    private fun onCountryPicked(country: PrimerCountry) {
        editedFields += PrimerInputElementType.COUNTRY_CODE
        _state.update { it.copy(country = country) }
        publishErrors()
    }

    private fun pushCardData() {
        val form = _state.value
        cardFieldsUseCase.updateCardData(
            cardNumber = form.cardNumber,
            expiryDigits = form.expiryDate,
            cvv = form.cvv,
            cardholderName = form.cardholderName,
        )
    }

    /** Recomputes validity and the errors shown from the card's errors and the billing fields. */
    private fun publishErrors() {
        _state.update { form ->
            // The first error of a field is the one shown; errors of no field only count for validity.
            val allErrors = cardErrors
                .filter { it.inputElementType != null }
                .reversed()
                .associate { it.inputElementType!! to it.description } + billingErrors(form)
            val shown = allErrors.filterKeys { showAllErrors || it in editedFields }
            form.copy(
                fieldErrors = shown.ifEmpty { null },
                isValid = cardErrors.isEmpty() && allErrors.isEmpty(),
            )
        }
    }

    /** A billing field the session asks for must be filled. */
    private fun billingErrors(form: State): Map<PrimerInputElementType, String> = buildMap {
        if (PrimerInputElementType.COUNTRY_CODE in form.requiredFields && form.country == null) {
            put(PrimerInputElementType.COUNTRY_CODE, COUNTRY_REQUIRED)
        }
        if (PrimerInputElementType.POSTAL_CODE in form.requiredFields && form.postalCode.isBlank()) {
            put(PrimerInputElementType.POSTAL_CODE, POSTAL_CODE_REQUIRED)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cleanup()
    }

    override fun cleanup() {
        cardFormCleanupUseCase.cleanup()
    }

    private companion object {
        const val PAYMENT_CARD = "PAYMENT_CARD"
        const val CARD_NUMBER_MAX_DIGITS = 19
        const val EXPIRY_DIGITS = 4
        const val CVV_MAX_DIGITS = 4
        const val COUNTRY_REQUIRED = "Country is required"
        const val POSTAL_CODE_REQUIRED = "Postal code is required"
    }
}
