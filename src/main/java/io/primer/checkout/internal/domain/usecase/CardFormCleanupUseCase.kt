/*
 * Lets card-form teardown run as a Cleanable by forwarding cleanup to the raw data manager
 * repository.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository

class CardFormCleanupUseCase(
    private val rawDataManagerRepository: RawDataManagerRepository
) : Cleanable {
    override fun cleanup() {
        rawDataManagerRepository.cleanup()
    }
}
