// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.errors.domain.models

import io.primer.android.domain.error.models.PrimerError

data class PrimerUnknownError(val message: String) : PrimerError() {
    override val description: String get() = message
}
