package io.primer.checkout.internal.data.repositories

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.manager.NativeUiManager
import io.primer.checkout.internal.domain.repositories.NativeUiRepository

/** A method's own flow through the headless checkout's native UI manager, released by [cleanup]. */
internal class NativeUiRepositoryImpl(
    private val checkout: PrimerHeadlessUniversalCheckout,
) : NativeUiRepository {
    private var manager: NativeUiManager? = null

    /** Throws when the session does not offer [paymentMethodType] with its own flow. */
    @Synchronized
    override fun startPaymentFlow(paymentMethodType: String) {
        manager?.release()
        manager = checkout.nativeUiManager(paymentMethodType).also { it.showPaymentMethod() }
    }

    @Synchronized
    override fun cleanup() {
        manager?.release()
        manager = null
    }
}
