// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.clientSessionActions.domain

import io.primer.android.clientSessionActions.domain.models.ActionUpdateBillingAddressParams
import io.primer.android.clientSessionActions.domain.models.ActionUpdateVaultOnSuccessParams
import io.primer.android.clientSessionActions.domain.models.MultipleActionUpdateParams
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.configuration.domain.model.ClientSessionData
import io.primer.android.core.domain.BaseSuspendInteractor

/**
 * Applies client-session actions to the checkout's session (vault on success, billing address),
 * telling the listener before and after the update.
 */
class ClientSessionActionsInteractor(
    private val checkout: PrimerHeadlessUniversalCheckout,
) : BaseSuspendInteractor<ClientSessionData, MultipleActionUpdateParams>() {
    override suspend fun performAction(params: MultipleActionUpdateParams): Result<ClientSessionData> = runCatching {
        val session = checkout.session()
        checkout.listener?.onBeforeClientSessionUpdated()
        params.params.forEach { action ->
            when (action) {
                is ActionUpdateVaultOnSuccessParams -> session.vaultOnSuccess = action.vaultOnSuccess
                is ActionUpdateBillingAddressParams -> session.billingCountryCode = action.countryCode
            }
        }
        val clientSession = session.toPrimerClientSession()
        checkout.listener?.onClientSessionUpdated(clientSession)
        ClientSessionData(clientSession)
    }
}
