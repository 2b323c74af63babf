/*
 * Drives a single-input payment form as a state machine over Idle, Collecting, Submitting and
 * AwaitingExternalCompletion, exposed as a read-only StateFlow. Construction resolves the input
 * field and dial-code prefix, and a validation stream then keeps the Collecting state's isValid
 * flag current. Typing moves any state into Collecting and forwards the value to the update use
 * case. Submit runs the payment, then awaits its outcome, and sends success or failure to
 * CheckoutResultHandler.
 */
package io.primer.checkout.internal.presentation.screens.dynamicForm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.errors.domain.models.PrimerUnknownError
import io.primer.checkout.components.dynamicForm.PrimerDynamicFormController
import io.primer.checkout.components.dynamicForm.PrimerDynamicFormController.State
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.error.PrimerErrorException
import io.primer.checkout.internal.domain.usecase.GetDialCodePrefixUseCase
import io.primer.checkout.internal.domain.usecase.GetDynamicFormInputFieldUseCase
import io.primer.checkout.internal.domain.usecase.ObserveDynamicFormValidationUseCase
import io.primer.checkout.internal.domain.usecase.SubmitDynamicFormPaymentUseCase
import io.primer.checkout.internal.domain.usecase.UpdateDynamicFormInputUseCase
import io.primer.checkout.internal.navigation.CheckoutResultHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class DynamicFormViewModel(
    private val getInputFieldUseCase: GetDynamicFormInputFieldUseCase,
    private val getDialCodePrefixUseCase: GetDialCodePrefixUseCase,
    private val paymentMethodType: String,
    observeValidationUseCase: ObserveDynamicFormValidationUseCase,
    private val updateInputUseCase: UpdateDynamicFormInputUseCase,
    private val submitUseCase: SubmitDynamicFormPaymentUseCase,
    private val resultHandler: CheckoutResultHandler,
) : ViewModel(), PrimerDynamicFormController, Cleanable {
    /**
     * initialState runs while the object is being built, before the init block starts observing
     * validation, so a lookup failure reaches resultHandler first.
     */
    private val _state = MutableStateFlow<State>(initialState())
    override val state: StateFlow<State> = _state.asStateFlow()

    init {
        observeValidationUseCase()
            .onEach { isValid ->
                _state.update { current ->
                    if (current is State.Collecting) {
                        // Other states ignore validity updates, so a value emitted before the
                        // first input is not kept.
                        current.copy(isValid = isValid)
                    } else {
                        current
                    }
                }
            }.launchIn(viewModelScope)
    }

    override fun updateInput(value: String) {
        _state.update { current ->
            when (current) {
                is State.Collecting -> current.copy(inputValue = value)
                else -> State.Collecting(
                    inputField = current.inputField,
                    dialCodePrefix = current.dialCodePrefix,
                    inputValue = value,
                )
            }
        }
        // The field is read after the update, so the use case gets the field of the state just
        // written.
        updateInputUseCase(_state.value.inputField, value)
    }

    override fun submit() {
        // Submit is ignored unless the state is Collecting and valid, so a second tap while
        // Submitting returns here and no second payment starts.
        val collecting = _state.value as? State.Collecting ?: return
        if (!collecting.isValid) return

        viewModelScope.launch {
            // The field and prefix come from the snapshot taken at the tap, not from the state
            // when the coroutine starts.
            _state.value = State.Submitting(collecting.inputField, collecting.dialCodePrefix)

            val submitResult = runCatching { submitUseCase.submit() }
            // On a submit failure the state stays Submitting, and the error goes only to the
            // result handler.
            submitResult.exceptionOrNull()?.let { error ->
                emitError(error)
                return@launch
            }

            _state.value = State.AwaitingExternalCompletion(
                collecting.inputField,
                collecting.dialCodePrefix,
            )

            // A valid tap moves Collecting to Submitting to AwaitingExternalCompletion, and the
            // Result from awaitResult then goes to onSuccess or emitError.
            submitUseCase.awaitResult()
                .onSuccess(resultHandler::onSuccess)
                .onFailure(::emitError)
        }
    }

    private fun initialState(): State.Idle =
        try {
            State.Idle(
                inputField = getInputFieldUseCase(),
                dialCodePrefix = getDialCodePrefixUseCase(paymentMethodType),
            )
        } catch (throwable: Throwable) {
            // On failure the form falls back to a phone-number field with no dial-code prefix.
            emitError(throwable)
            // Render something; the error surfaced via CheckoutResultHandler.
            State.Idle(inputField = PrimerInputElementType.PHONE_NUMBER)
        }

    private fun emitError(error: Throwable) {
        // A PrimerErrorException passes its own error through; anything else is wrapped as an
        // unknown error with its message, or with fixed text when the message is null.
        val primerError =
            (error as? PrimerErrorException)?.primerError
                ?: PrimerUnknownError(error.message ?: "Payment failed")
        resultHandler.onError(primerError)
    }

    override fun onCleared() {
        super.onCleared()
        cleanup()
    }

    /**
     * onCleared calls this, and it cleans up only the input-field use case.
     */
    override fun cleanup() {
        getInputFieldUseCase.cleanup()
    }
}
