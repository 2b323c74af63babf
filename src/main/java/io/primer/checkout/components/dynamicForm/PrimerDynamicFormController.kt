package io.primer.checkout.components.dynamicForm

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import kotlinx.coroutines.flow.StateFlow

/**
 * Controller for dynamic form components.
 *
 * Manages the form's input state and its submission.
 *
 * Obtain an instance via [rememberDynamicFormController].
 */
@Stable
public interface PrimerDynamicFormController {
  /** Current form state. */
  public val state: StateFlow<State>

  /** Updates the input value. */
  public fun updateInput(value: String)

  /** Submits the form. */
  public fun submit()

  /** Form-specific state hierarchy. */
  public sealed interface State {
    // Declared on the sealed interface so every state carries the field being collected, and
    // callers can read it without matching on the subtype.
    public val inputField: PrimerInputElementType
    // Null when no dial code prefix applies; every subtype defaults it to null.
    public val dialCodePrefix: String?

    /** Initial state before user interaction. */
    @Immutable
    public data class Idle(
      override val inputField: PrimerInputElementType,
      override val dialCodePrefix: String? = null,
    ) : State

    /** User is entering data. */
    @Immutable
    public data class Collecting(
      override val inputField: PrimerInputElementType,
      override val dialCodePrefix: String? = null,
      val inputValue: String = "",
      val isValid: Boolean = false,
    ) : State

    /** Form is being submitted. */
    @Immutable
    public data class Submitting(
      override val inputField: PrimerInputElementType,
      override val dialCodePrefix: String? = null,
    ) : State

    /** Awaiting external payment completion. */
    @Immutable
    public data class AwaitingExternalCompletion(
      override val inputField: PrimerInputElementType,
      override val dialCodePrefix: String? = null,
    ) : State
  }
}
