// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.configuration.domain.model

/** A null [amount] means a surcharge may apply but its amount is unknown. */
data class Surcharge(val amount: Int?)
