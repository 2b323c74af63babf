// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.manager

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.payments.vault.model.card.PrimerVaultedCardAdditionalData
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.vault.implementation.vaultedMethods.domain.PrimerVaultedPaymentMethodAdditionalData

/** The client session's vaulted payment methods: list, delete, pay with one. */
class VaultManager internal constructor(
    private val checkout: PrimerHeadlessUniversalCheckout,
) : HeadlessManager("VAULT") {
    fun fetchVaultedPaymentMethods(): List<PrimerVaultedPaymentMethod> {
        checkNotReleased()
        return checkout.session().vaultedPaymentMethods.toList()
    }

    fun deleteVaultedPaymentMethod(id: String) {
        checkNotReleased()
        require(checkout.session().vaultedPaymentMethods.removeAll { it.id == id }) { "No vaulted payment method $id" }
    }

    /** A card's CVV must have the length its network asks for (4 for AMEX, else 3). */
    fun validate(id: String, additionalData: PrimerVaultedPaymentMethodAdditionalData): List<PrimerValidationError> {
        val method = find(id)
        return listOfNotNull(
            (additionalData as? PrimerVaultedCardAdditionalData)?.let {
                RawDataValidation.cvvError(it.cvv, CardNetwork.Type.valueOrNull(method.paymentInstrumentData.network))
            },
        )
    }

    /** Pays with the vaulted method [id]; throws IllegalArgumentException when [additionalData] is not valid. */
    fun startPaymentFlow(id: String, additionalData: PrimerVaultedPaymentMethodAdditionalData? = null) {
        checkNotReleased()
        val method = find(id)
        additionalData?.let { data ->
            val errors = validate(id, data)
            require(errors.isEmpty()) { errors.joinToString { it.description } }
        }
        checkout.createPayment(method.paymentMethodType)
    }

    private fun find(id: String) = requireNotNull(checkout.session().vaultedPaymentMethods.find { it.id == id }) {
        "No vaulted payment method $id"
    }
}
