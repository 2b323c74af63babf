// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.completion

interface PrimerPaymentCreationDecisionHandler {
    fun continuePaymentCreation(idempotencyKey: String? = null)

    fun abortPaymentCreation(errorMessage: String? = null)
}
