package io.primer.checkout.internal.domain.usecase.card

import io.primer.android.clientSessionActions.domain.models.ActionUpdateBillingAddressParams
import io.primer.android.clientSessionActions.domain.models.MultipleActionUpdateParams
import io.primer.android.configuration.domain.model.ClientSessionData
import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.domain.PrimerCheckoutData
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository

/**
 * Pays with the card data last set: the billing address goes to the client session first, then
 * the raw data manager submits the card and the headless repository reports the outcome.
 */
internal class SubmitCardPaymentUseCase(
    private val rawDataManagerRepository: RawDataManagerRepository,
    private val headlessRepository: HeadlessRepository,
    private val actionInteractor: BaseSuspendInteractor<ClientSessionData, MultipleActionUpdateParams>,
) {
    /**
     * With neither [countryCode] nor [postalCode] no session update is made. A failed update fails
     * the payment before the card is submitted.
     */
    suspend operator fun invoke(
        countryCode: String?,
        postalCode: String?,
    ): Result<PrimerCheckoutData> {
        if (countryCode != null || postalCode != null) {
            actionInteractor(
                MultipleActionUpdateParams(listOf(ActionUpdateBillingAddressParams(countryCode, postalCode))),
            ).onFailure { return Result.failure(it) }
        }
        rawDataManagerRepository.submit()
        return headlessRepository.awaitPaymentResult()
    }
}
