/*
 * Gives Klarna's session, payment view and authorization steps as Results, all run on one Klarna
 * component that is made lazily and shared until cleanup drops it. Anything the component throws,
 * including while it is being made, comes back as a failed Result instead of an exception.
 */
package io.primer.checkout.internal.data.repositories

import android.content.Context
import android.view.View
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.manager.KlarnaComponent
import io.primer.checkout.components.klarna.PrimerKlarnaController
import io.primer.checkout.internal.domain.repositories.KlarnaRepository

/**
 * Klarna through the headless checkout's Klarna component, made on first use and released by
 * [cleanup]; the next session makes a fresh one.
 */
internal class KlarnaRepositoryImpl(
    private val checkout: PrimerHeadlessUniversalCheckout,
) : KlarnaRepository {
    private var component: KlarnaComponent? = null

    /**
     * Shares its lock with cleanup, so two concurrent first calls make only one component.
     */
    @Synchronized
    private fun component(): KlarnaComponent = component ?: checkout.klarnaComponent().also { component = it }

    override suspend fun createSession(): Result<List<PrimerKlarnaController.Category>> = runCatching {
        component().createSession().map { PrimerKlarnaController.Category(it.id, it.name) }
    }

    override suspend fun loadPaymentView(context: Context, categoryId: String): Result<View> = runCatching {
        component().loadPaymentView(context, categoryId)
    }

    override suspend fun authorize(): Result<Unit> = runCatching { component().authorize() }

    @Synchronized
    override fun cleanup() {
        component?.release()
        component = null
    }
}
