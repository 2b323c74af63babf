// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.domain.error

import io.primer.android.components.domain.inputs.models.PrimerInputElementType

data class PrimerValidationError(
    val description: String,
    val inputElementType: PrimerInputElementType? = null,
)
