package io.primer.checkout.internal.domain.repositories

import android.content.Context
import android.view.View
import io.primer.checkout.components.klarna.PrimerKlarnaController
import io.primer.checkout.internal.domain.Cleanable

interface KlarnaRepository : Cleanable {
    /** Creates the Klarna payment session and returns its payment categories. */
    suspend fun createSession(): Result<List<PrimerKlarnaController.Category>>

    /** Loads the payment view of the category [categoryId]. */
    suspend fun loadPaymentView(context: Context, categoryId: String): Result<View>

    /**
     * Authorizes the session for the selected category; the payment's outcome arrives through
     * [HeadlessRepository.awaitPaymentResult].
     */
    suspend fun authorize(): Result<Unit>
}
