/*
 * Invoking it passes cleanup straight to the headless repository and holds no state.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.checkout.internal.domain.repositories.HeadlessRepository

internal class HeadlessCleanupUseCase(
    private val headlessRepository: HeadlessRepository
) {
    operator fun invoke() {
        headlessRepository.cleanup()
    }
}
