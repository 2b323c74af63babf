package io.primer.checkout.internal.domain.usecase

import io.primer.android.configuration.domain.model.Surcharge
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod
import io.primer.checkout.internal.data.mappers.PaymentMethodMapper
import io.primer.checkout.internal.domain.repositories.HeadlessRepository

/** Starts the headless checkout and maps the methods it loads, with the session's surcharges. */
internal class AvailablePaymentMethodsUseCase(
    private val headlessRepository: HeadlessRepository,
    private val paymentMethodMapper: PaymentMethodMapper,
    private val surcharges: () -> Map<String, Surcharge>,
) {
    /** Throws when the checkout cannot start (for instance a client token that does not decode). */
    suspend operator fun invoke(): List<PrimerPaymentMethod> {
        val methods = headlessRepository.getAvailablePaymentMethods()
        val surchargesByType = surcharges()
        return methods.map { paymentMethodMapper.toComposable(it, surchargesByType) }
    }
}
