// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.domain.error.models

abstract class PrimerError {
    abstract val description: String
}
