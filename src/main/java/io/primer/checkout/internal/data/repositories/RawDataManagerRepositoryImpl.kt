package io.primer.checkout.internal.data.repositories

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.components.manager.RawDataManager
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.android.paymentmethods.PrimerRawData
import io.primer.checkout.internal.domain.repositories.RawDataManagerRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Raw data of [paymentMethodType] through the headless checkout's raw data manager. The manager is
 * made on first use and released by [cleanup]; the next use makes a fresh one.
 */
internal class RawDataManagerRepositoryImpl(
    private val checkout: PrimerHeadlessUniversalCheckout,
    private val paymentMethodType: String,
) : RawDataManagerRepository {
    /** Replays the latest errors to a late collector; nothing is emitted before the first setData. */
    private val validation =
        MutableSharedFlow<List<PrimerValidationError>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val cardNetwork = MutableStateFlow<CardNetwork.Type?>(null)
    private var manager: RawDataManager? = null

    @Synchronized
    private fun manager(): RawDataManager = manager ?: checkout.rawDataManager(paymentMethodType).also {
        it.onValidationChanged = { errors -> validation.tryEmit(errors) }
        it.onCardNetworkChanged = { network -> cardNetwork.value = network }
        manager = it
    }

    override fun getRequiredInputElementTypes(): List<PrimerInputElementType> = manager().requiredInputElementTypes

    override fun getValidationState(): Flow<List<PrimerValidationError>> = validation.asSharedFlow()

    override fun getCardNetwork(): Flow<CardNetwork.Type?> = cardNetwork.asStateFlow()

    override fun setData(data: PrimerRawData) = manager().setRawData(data)

    override fun submit() = manager().submit()

    @Synchronized
    override fun cleanup() {
        manager?.release()
        manager = null
        validation.resetReplayCache()
        cardNetwork.value = null
    }
}
