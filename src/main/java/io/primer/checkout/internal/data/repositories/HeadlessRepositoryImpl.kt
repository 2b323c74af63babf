/*
 * Drives the headless checkout and registers itself as its listener, turning callbacks into
 * channels and flows that callers suspend on or collect. getAvailablePaymentMethods starts
 * headless with this object as listener, then waits until the loaded-methods callback sends the
 * filtered list. awaitPaymentResult later receives whichever of the completion or failure
 * callbacks fired. A before-payment decision handler is held in beforePaymentCreations until
 * continuePaymentCreation or abortPaymentCreation uses it and clears it. Client session events go
 * to headlessState, and additional info is replayed to late collectors.
 */
package io.primer.checkout.internal.data.repositories

import android.content.Context
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.components.PrimerHeadlessUniversalCheckoutInterface
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.action.models.PrimerClientSession
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodData
import io.primer.android.payments.core.additionalInfo.PrimerCheckoutAdditionalInfo
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.internal.domain.error.PrimerErrorException
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import java.lang.ref.WeakReference

internal class HeadlessRepositoryImpl(
    private val headless: PrimerHeadlessUniversalCheckoutInterface,
    private val context: WeakReference<Context>,
    private val primerConfig: PrimerConfig,
) : HeadlessRepository, PrimerHeadlessUniversalCheckoutListener {
    /**
     * receiveAsFlow means each queued event reaches one collector only, and trySend drops the
     * event if the buffer is full.
     */
    private val _headlessState = Channel<PrimerCheckoutState>(Channel.BUFFERED)
    override val headlessState = _headlessState.receiveAsFlow()

    override val beforePaymentCreations = MutableStateFlow<PrimerPaymentCreationDecisionHandler?>(null)
    override val additionalInfo = MutableSharedFlow<PrimerCheckoutAdditionalInfo>(replay = 1)

    /**
     * Conflated, so an unread result is replaced by a newer one, and each result is consumed by
     * one receive.
     */
    private val _paymentResult = Channel<Result<PrimerCheckoutData>>(Channel.CONFLATED)
    /**
     * A second load before anyone receives replaces the unread list.
     */
    private val _availableMethods = Channel<List<PrimerHeadlessUniversalCheckoutPaymentMethod>>(Channel.CONFLATED)

    override fun continuePaymentCreation(idempotencyKey: String?) {
        // Clearing the handler after use means a repeated continue or abort call finds null and
        // does nothing.
        beforePaymentCreations.value?.continuePaymentCreation(idempotencyKey)
        beforePaymentCreations.value = null
    }

    override fun abortPaymentCreation(errorMessage: String?) {
        beforePaymentCreations.value?.abortPaymentCreation(errorMessage)
        beforePaymentCreations.value = null
    }

    override suspend fun awaitPaymentResult(): Result<PrimerCheckoutData> = _paymentResult.receive()

    override suspend fun getAvailablePaymentMethods(): List<PrimerHeadlessUniversalCheckoutPaymentMethod> {
        // The context is held weakly, so it may be gone; requireNotNull then throws
        // IllegalArgumentException instead of starting headless.
        val ctx = requireNotNull(context.get()) { "Activity context was garbage-collected before headless.start" }
        val token = requireNotNull(primerConfig.clientTokenBase64) { "Client token is missing from PrimerConfig" }
        // Passing this as the listener is what routes the headless callbacks into the channels
        // above, so start must come before the receive below.
        headless.start(ctx, token, primerConfig.settings, this)
        // Suspends until onAvailablePaymentMethodsLoaded sends the list of supported methods.
        return _availableMethods.receive()
    }

    override fun cleanup() {
        // Whether the client session cache survives cleanup comes from the configured settings.
        headless.cleanup(primerConfig.settings.clientSessionCachingEnabled)
    }

    // region PrimerHeadlessUniversalCheckoutListener
    override fun onAvailablePaymentMethodsLoaded(
        paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>,
    ) {
        // Only keep methods the composable API supports.
        _availableMethods.trySend(paymentMethods.filter { it.isSupported() })
    }

    override fun onBeforePaymentCreated(
        paymentMethodData: PrimerPaymentMethodData,
        createPaymentHandler: PrimerPaymentCreationDecisionHandler,
    ) {
        // Held until continuePaymentCreation or abortPaymentCreation makes the decision.
        beforePaymentCreations.value = createPaymentHandler
    }

    override fun onCheckoutAdditionalInfoReceived(info: PrimerCheckoutAdditionalInfo) {
        // With replay of one, the latest info stays available to collectors that subscribe after
        // it was emitted.
        additionalInfo.tryEmit(info)
    }

    override fun onBeforeClientSessionUpdated() {
        _headlessState.trySend(PrimerCheckoutState.BeforeClientSessionUpdated)
    }

    override fun onClientSessionUpdated(clientSession: PrimerClientSession) {
        _headlessState.trySend(PrimerCheckoutState.ClientSessionUpdated(clientSession))
    }

    override fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) {
        _paymentResult.trySend(Result.success(checkoutData))
    }

    /**
     * The two-argument overload does the work, with null checkout data.
     */
    override fun onFailed(error: PrimerError) = onFailed(error, null)

    override fun onFailed(error: PrimerError, checkoutData: PrimerCheckoutData?) {
        // Wrapping the error and any checkout data in PrimerErrorException lets awaitPaymentResult
        // return them as a failed Result.
        _paymentResult.trySend(Result.failure(PrimerErrorException(error, checkoutData)))
    }
    // endregion

    private fun PrimerHeadlessUniversalCheckoutPaymentMethod.isSupported(): Boolean =
        (
            paymentMethodType == "PAYMENT_CARD" ||
                paymentMethodManagerCategories.any { it in SUPPORTED_MANAGER_CATEGORIES }
        )
}
