/*
 * Turns vault-on-success on or off for the client session by sending one action through the
 * injected suspend interactor and returning its Result.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.android.clientSessionActions.domain.models.ActionUpdateVaultOnSuccessParams
import io.primer.android.clientSessionActions.domain.models.MultipleActionUpdateParams
import io.primer.android.configuration.domain.model.ClientSessionData
import io.primer.android.core.domain.BaseSuspendInteractor

internal class SetVaultOnSuccessUseCase(
    private val actionInteractor: BaseSuspendInteractor<ClientSessionData, MultipleActionUpdateParams>
) {
    /**
     * The single action goes in a one-element list because the interactor takes
     * MultipleActionUpdateParams.
     */
    suspend operator fun invoke(vaultOnSuccess: Boolean): Result<ClientSessionData> = actionInteractor.invoke(
        MultipleActionUpdateParams(listOf(ActionUpdateVaultOnSuccessParams(vaultOnSuccess)))
    )
}
