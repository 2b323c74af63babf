/*
 * Implements Cleanable by forwarding cleanup to the Klarna repository, with no state or logic of
 * its own.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.checkout.internal.domain.Cleanable
import io.primer.checkout.internal.domain.repositories.KlarnaRepository

internal class KlarnaCleanupUseCase(
    private val klarnaRepository: KlarnaRepository
) : Cleanable {

    override fun cleanup() {
        klarnaRepository.cleanup()
    }
}
