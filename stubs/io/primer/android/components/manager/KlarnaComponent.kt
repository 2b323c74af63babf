// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.manager

import android.content.Context
import android.view.View
import android.widget.TextView
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.session.ClientSession
import io.primer.android.paymentmethods.common.data.model.PaymentMethodType

/** Klarna's session: its payment categories, a category's payment view, the authorization. */
class KlarnaComponent internal constructor(
    private val checkout: PrimerHeadlessUniversalCheckout,
) : HeadlessManager(PaymentMethodType.KLARNA.name) {
    private var selectedCategory: ClientSession.KlarnaCategory? = null

    /** Klarna keeps the payment view it made until released: the library's state holds it only weakly. */
    private var paymentView: View? = null

    /** The client session's Klarna categories. */
    fun createSession(): List<ClientSession.KlarnaCategory> {
        checkNotReleased()
        return checkout.session().klarnaCategories
    }

    /**
     * Klarna's own payment view for [categoryId] is stood in for by a plain text view naming the
     * category.
     */
    fun loadPaymentView(context: Context, categoryId: String): View {
        checkNotReleased()
        val category = requireNotNull(checkout.session().klarnaCategories.find { it.id == categoryId }) {
            "Klarna has no payment category $categoryId in this client session"
        }
        selectedCategory = category
        return TextView(context).apply { text = category.name }.also { paymentView = it }
    }

    override fun release() {
        paymentView = null
        super.release()
    }

    /**
     * The shopper's authorization in Klarna's view is stood in for: the session is authorized at
     * once and the payment created.
     */
    fun authorize() {
        checkNotReleased()
        checkNotNull(selectedCategory) { "No Klarna payment category was loaded" }
        checkout.createPayment(paymentMethodType)
    }
}
