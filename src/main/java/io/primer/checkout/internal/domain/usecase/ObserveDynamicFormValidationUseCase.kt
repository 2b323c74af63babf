/*
 * Maps the raw data manager's validation state to a valid flag, true only when that state is
 * empty.
 */
package io.primer.checkout.internal.domain.usecase

import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal class ObserveDynamicFormValidationUseCase(
    private val rawDataManagerRepository: RawDataManagerRepository
) {
    operator fun invoke(): Flow<Boolean> = rawDataManagerRepository.getValidationState()
        .map { it.isEmpty() }
        .onStart {
            // Emitted first so the form reads as invalid before any validation result arrives.
            emit(false)
        }
}
