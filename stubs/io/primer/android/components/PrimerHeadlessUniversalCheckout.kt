// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components

import android.content.Context
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.components.manager.HeadlessManager
import io.primer.android.components.manager.KlarnaComponent
import io.primer.android.components.manager.NativeUiManager
import io.primer.android.components.manager.RawDataManager
import io.primer.android.components.manager.VaultManager
import io.primer.android.components.session.ClientSession
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.payments.create.model.Payment
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodData
import io.primer.android.errors.domain.models.PrimerUnknownError

/**
 * The headless checkout of one client token: holds its [ClientSession], the listener given to
 * [start], and makes the payments. Callbacks reach the listener directly on the caller's thread,
 * except the QR code payment's completion, which is posted to the main looper.
 */
class PrimerHeadlessUniversalCheckout(private val config: PrimerConfig) : PrimerHeadlessUniversalCheckoutInterface {
    private var session: ClientSession? = null

    var listener: PrimerHeadlessUniversalCheckoutListener? = null
        private set

    private val _managers = mutableListOf<HeadlessManager>()

    /** Every manager made for this checkout, in order; each says whether it was released. */
    val managers: List<HeadlessManager> get() = synchronized(_managers) { _managers.toList() }

    /** The payments created so far. */
    val payments = mutableListOf<Payment>()

    /** True once [cleanup] ran (until the next [start]). */
    var isCleanedUp = false
        private set

    /** The session decoded from the token given to [start], or else from the installed config's token. */
    fun session(): ClientSession = session
        ?: ClientSession.decode(requireNotNull(config.clientTokenBase64) { "The client token is missing" })
            .also { session = it }

    override fun start(
        context: Context,
        clientToken: String,
        settings: PrimerSettings,
        listener: PrimerHeadlessUniversalCheckoutListener,
    ) {
        val decoded = ClientSession.decode(clientToken)
        session = decoded
        this.listener = listener
        isCleanedUp = false
        listener.onAvailablePaymentMethodsLoaded(decoded.headlessPaymentMethods())
    }

    /** Releases every manager; without session caching the session (and its vault changes) is dropped. */
    override fun cleanup(clientSessionCachingEnabled: Boolean) {
        managers.forEach { it.release() }
        listener = null
        if (!clientSessionCachingEnabled) session = null
        isCleanedUp = true
    }

    fun rawDataManager(paymentMethodType: String) = RawDataManager(this, paymentMethodType).also(::add)

    fun nativeUiManager(paymentMethodType: String) = NativeUiManager(this, paymentMethodType).also(::add)

    fun klarnaComponent() = KlarnaComponent(this).also(::add)

    fun vaultManager() = VaultManager(this).also(::add)

    private fun add(manager: HeadlessManager) = synchronized(_managers) { _managers += manager }

    /**
     * The step every payment goes through: the listener's onBeforePaymentCreated decides. Continue
     * creates the payment (its id counts the payments of this checkout and names the session's
     * order) and hands it to [onCreated], which completes the checkout unless given otherwise;
     * abort fails the checkout with the abort's message. A handler decides once.
     */
    fun createPayment(paymentMethodType: String, onCreated: (Payment) -> Unit = ::complete) {
        val listener = checkNotNull(listener) { "The checkout has not started" }
        listener.onBeforePaymentCreated(
            PrimerPaymentMethodData(paymentMethodType),
            object : PrimerPaymentCreationDecisionHandler {
                private var decided = false

                override fun continuePaymentCreation(idempotencyKey: String?) {
                    if (decided) return
                    decided = true
                    val orderId = session().orderId
                    val payment = Payment(id = "pay_${payments.size + 1}_${orderId ?: "order"}", orderId = orderId)
                    payments += payment
                    onCreated(payment)
                }

                override fun abortPaymentCreation(errorMessage: String?) {
                    if (decided) return
                    decided = true
                    fail(errorMessage ?: "The payment was aborted before it was created")
                }
            },
        )
    }

    fun complete(payment: Payment) {
        listener?.onCheckoutCompleted(PrimerCheckoutData(payment))
    }

    fun fail(message: String) {
        listener?.onFailed(PrimerUnknownError(message))
    }
}
