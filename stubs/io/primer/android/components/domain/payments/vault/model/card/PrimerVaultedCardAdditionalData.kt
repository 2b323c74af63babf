// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.domain.payments.vault.model.card

import io.primer.android.vault.implementation.vaultedMethods.domain.PrimerVaultedPaymentMethodAdditionalData

data class PrimerVaultedCardAdditionalData(val cvv: String) : PrimerVaultedPaymentMethodAdditionalData
