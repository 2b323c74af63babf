// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.manager

import android.os.Handler
import android.os.Looper
import android.util.Base64
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.domain.payments.create.model.Payment
import io.primer.android.paymentmethods.common.data.model.PaymentMethodType
import io.primer.android.qrcode.QrCodeCheckoutAdditionalInfo
import io.primer.android.qrcode.QrCodePng
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Runs a payment method whose flow is its own (PayPal's approval, a QR code to scan). */
class NativeUiManager internal constructor(
    private val checkout: PrimerHeadlessUniversalCheckout,
    paymentMethodType: String,
) : HeadlessManager(paymentMethodType) {
    private val handler = Handler(Looper.getMainLooper())

    init {
        val method = checkout.session().paymentMethods.find { it.type == paymentMethodType }
        require(method != null && PrimerPaymentMethodManagerCategory.NATIVE_UI in method.categories) {
            "$paymentMethodType is not offered with its own flow in this client session"
        }
    }

    fun showPaymentMethod() {
        checkNotReleased()
        if (PaymentMethodType.safeValueOf(paymentMethodType) in QR_CODE_TYPES) {
            checkout.createPayment(paymentMethodType, ::showQrCode)
        } else {
            // The shopper approves the payment in the method's own app or page. That approval is
            // stood in for: the payment completes right away.
            checkout.createPayment(paymentMethodType)
        }
    }

    /**
     * Sends the QR code the shopper scans to pay [payment]. The shopper scanning and paying is
     * stood in for: the payment completes [QR_CODE_PAID_AFTER_MS] later on the main looper, unless
     * the manager is released first.
     */
    private fun showQrCode(payment: Payment) {
        val session = checkout.session()
        val url = "https://qr.example/pay/${payment.id}?amount=${session.amount ?: 0}&currency=${session.currencyCode.orEmpty()}"
        val expiresAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() + QR_CODE_VALID_FOR_MS))
        checkout.listener?.onCheckoutAdditionalInfoReceived(
            QrCodeCheckoutAdditionalInfo(
                paymentMethodType = paymentMethodType,
                qrCodeBase64 = Base64.encodeToString(QrCodePng.encode(url), Base64.NO_WRAP),
                qrCodeUrl = url,
                expiresAt = expiresAt,
            ),
        )
        handler.postDelayed({ if (!isReleased) checkout.complete(payment) }, QR_CODE_PAID_AFTER_MS)
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        super.release()
    }

    companion object {
        val QR_CODE_TYPES = setOf(
            PaymentMethodType.XFERS_PAYNOW,
            PaymentMethodType.OMISE_PROMPTPAY,
            PaymentMethodType.RAPYD_PROMPTPAY,
        )
        const val QR_CODE_PAID_AFTER_MS = 3_000L
        private const val QR_CODE_VALID_FOR_MS = 15 * 60 * 1000L
    }
}
