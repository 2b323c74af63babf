/*
 * Picks the input element type a dynamic form collects from the raw data manager repository, and
 * passes cleanup through to that repository.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository

internal class GetDynamicFormInputFieldUseCase(
    private val rawDataManagerRepository: RawDataManagerRepository
) : Cleanable {

    /**
     * Only the first required type is used; an empty list throws IllegalStateException.
     */
    operator fun invoke(): PrimerInputElementType = rawDataManagerRepository.getRequiredInputElementTypes()
        .firstOrNull() ?: error("No required input element types found for this payment method")

    override fun cleanup() {
        rawDataManagerRepository.cleanup()
    }
}
