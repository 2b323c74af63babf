// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components

import android.content.Context
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.action.models.PrimerClientSession
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodData
import io.primer.android.payments.core.additionalInfo.PrimerCheckoutAdditionalInfo

interface PrimerHeadlessUniversalCheckoutInterface {
    /** Decodes [clientToken] (throws IllegalArgumentException when it does not decode) and loads its methods. */
    fun start(
        context: Context,
        clientToken: String,
        settings: PrimerSettings,
        listener: PrimerHeadlessUniversalCheckoutListener,
    )

    fun cleanup(clientSessionCachingEnabled: Boolean)
}

interface PrimerHeadlessUniversalCheckoutListener {
    fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>)

    fun onBeforePaymentCreated(
        paymentMethodData: PrimerPaymentMethodData,
        createPaymentHandler: PrimerPaymentCreationDecisionHandler,
    )

    fun onCheckoutAdditionalInfoReceived(info: PrimerCheckoutAdditionalInfo)

    fun onBeforeClientSessionUpdated()

    fun onClientSessionUpdated(clientSession: PrimerClientSession)

    fun onCheckoutCompleted(checkoutData: PrimerCheckoutData)

    fun onFailed(error: PrimerError)

    fun onFailed(error: PrimerError, checkoutData: PrimerCheckoutData?)
}
