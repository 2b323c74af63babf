// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.ui.core.domain

/** Formats an amount in minor units in the session's currency. */
interface FormatAmountToCurrencyInteractor {
    fun execute(amount: Int): String
}
