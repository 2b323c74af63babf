// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.data.settings

data class PrimerSettings(
    val uiOptions: PrimerUIOptions = PrimerUIOptions(),
    val clientSessionCachingEnabled: Boolean = false,
)

data class PrimerUIOptions(val cardFormUIOptions: PrimerCardFormUIOptions = PrimerCardFormUIOptions())

data class PrimerCardFormUIOptions(val payButtonAddNewCard: Boolean = false)
