package io.primer.checkout.components.paymentMethods

import androidx.compose.runtime.Stable
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import kotlinx.coroutines.flow.StateFlow

/**
 * State and actions for the vaulted payment-methods section of the payment-method selection
 * screen.
 */
@Stable
interface PrimerVaultedPaymentMethodsController {

    /** The customer's saved payment methods. Empty when there are none. */
    val methods: StateFlow<List<PrimerVaultedPaymentMethod>>

    /** Selects [method]. */
    fun select(method: PrimerVaultedPaymentMethod)

    /** Deletes a saved [method]. */
    fun delete(method: PrimerVaultedPaymentMethod)

    /** Shows all saved payment methods. */
    fun showAll()
}
