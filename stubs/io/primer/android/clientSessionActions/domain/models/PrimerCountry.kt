// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.clientSessionActions.domain.models

data class PrimerCountry(val name: String, val code: String)
