package io.primer.checkout.internal.domain.usecase.card

import io.primer.android.configuration.data.model.CardNetwork
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository
import kotlinx.coroutines.flow.Flow

/** The card network the raw data manager detects from the card number; null while unknown. */
internal class CardNetworkUseCase(
    private val rawDataManagerRepository: RawDataManagerRepository,
) {
    operator fun invoke(): Flow<CardNetwork.Type?> = rawDataManagerRepository.getCardNetwork()
}
