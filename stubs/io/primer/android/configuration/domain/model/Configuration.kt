// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.configuration.domain.model

import io.primer.android.configuration.domain.CachePolicy
import io.primer.android.domain.action.models.PrimerClientSession

data class Configuration(
    val paymentMethods: List<PaymentMethodConfig>,
    val clientSession: ClientSessionData,
)

data class PaymentMethodConfig(val type: String, val options: PaymentMethodOptions?)

data class PaymentMethodOptions(val captureVaultedCardCvv: Boolean?)

data class ClientSessionData(val clientSession: PrimerClientSession)

data class ConfigurationParams(val cachePolicy: CachePolicy)
