// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.session

import android.util.Base64
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.configuration.domain.model.Surcharge
import io.primer.android.domain.action.models.PrimerClientSession
import io.primer.android.domain.tokenization.models.ExternalPayerInfo
import io.primer.android.domain.tokenization.models.PaymentInstrumentData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.paymentmethods.common.data.model.PaymentMethodType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The client session a client token carries. The token is base64 (standard alphabet) of a JSON
 * object that the merchant's backend would have made; every key is optional:
 *
 * ```
 * {
 *   "orderId": "order-1",               // the order id of every payment
 *   "currencyCode": "EUR",              // ISO 4217
 *   "amount": 1250,                     // the total in minor units
 *   "paymentMethods": [                 // in the order the list shows them
 *     {
 *       "type": "PAYMENT_CARD",         // a PaymentMethodType name
 *       "name": "Card",                 // display name
 *       "categories": ["CARD_COMPONENTS", "RAW_DATA"], // PrimerPaymentMethodManagerCategory names;
 *                                       // absent: the type's usual ones (defaultCategories)
 *       "surcharge": 50                 // a number: the surcharge in minor units; a string such as
 *                                       // "unknown": a surcharge may apply, amount unknown; absent: none
 *     }
 *   ],
 *   "billingAddressFields": ["COUNTRY_CODE", "POSTAL_CODE"], // PrimerInputElementType names the card form adds
 *   "vaultedPaymentMethods": [          // id, type and the fields of PaymentInstrumentData
 *     { "id": "vault-1", "type": "PAYMENT_CARD", "network": "VISA", "last4Digits": 4242,
 *       "expirationMonth": 12, "expirationYear": 2030, "cardholderName": "Jane Doe",
 *       "externalPayerInfo": { "email": "jane@example.com", "firstName": "Jane", "lastName": "Doe" },
 *       "bankName": "Bank", "accountNumberLast4Digits": "6789" }
 *   ],
 *   "klarnaCategories": [ { "id": "pay_later", "name": "Pay later" } ],
 *   "captureVaultedCardCvv": true       // a vaulted card's CVV is asked for again before it pays
 * }
 * ```
 *
 * [vaultedPaymentMethods] is the session's store: deleting a vaulted method removes it here. The
 * vault-on-success flag and the billing country are what the client-session actions set.
 */
class ClientSession(
    val orderId: String?,
    val currencyCode: String?,
    val amount: Int?,
    val paymentMethods: List<SessionPaymentMethod>,
    val billingAddressFields: List<PrimerInputElementType>,
    vaultedPaymentMethods: List<PrimerVaultedPaymentMethod>,
    val klarnaCategories: List<KlarnaCategory>,
    val captureVaultedCardCvv: Boolean,
) {
    data class SessionPaymentMethod(
        val type: String,
        val name: String?,
        val categories: List<PrimerPaymentMethodManagerCategory>,
        val surcharge: Surcharge?,
    )

    data class KlarnaCategory(val id: String, val name: String)

    val vaultedPaymentMethods: MutableList<PrimerVaultedPaymentMethod> = vaultedPaymentMethods.toMutableList()

    var vaultOnSuccess: Boolean = false
    var billingCountryCode: String? = null

    /** The surcharge of each method that has one. */
    val surcharges: Map<String, Surcharge>
        get() = paymentMethods.mapNotNull { m -> m.surcharge?.let { m.type to it } }.toMap()

    fun toPrimerClientSession() = PrimerClientSession(orderId, amount)

    fun headlessPaymentMethods() = paymentMethods.map {
        PrimerHeadlessUniversalCheckoutPaymentMethod(it.type, it.name, listOf(PrimerSessionIntent.CHECKOUT), it.categories)
    }

    companion object {
        /** Decodes [clientToken]; throws IllegalArgumentException when it is not base64 of a JSON session. */
        fun decode(clientToken: String): ClientSession = try {
            parse(JSONObject(String(Base64.decode(clientToken.trim(), Base64.DEFAULT), Charsets.UTF_8)))
        } catch (e: Exception) {
            throw IllegalArgumentException("The client token is not base64 of a JSON client session (${e.message})", e)
        }

        private fun parse(json: JSONObject) = ClientSession(
            orderId = json.stringOrNull("orderId"),
            currencyCode = json.stringOrNull("currencyCode"),
            amount = json.intOrNull("amount"),
            paymentMethods = json.objects("paymentMethods").map { m ->
                val type = m.getString("type")
                SessionPaymentMethod(
                    type = type,
                    name = m.stringOrNull("name"),
                    categories = m.optJSONArray("categories")?.strings()
                        ?.map { PrimerPaymentMethodManagerCategory.valueOf(it) } ?: defaultCategories(type),
                    surcharge = when (val s = m.opt("surcharge")) {
                        null, JSONObject.NULL -> null
                        is Number -> Surcharge(s.toInt())
                        else -> Surcharge(null)
                    },
                )
            },
            billingAddressFields = json.optJSONArray("billingAddressFields")?.strings()
                ?.map { PrimerInputElementType.valueOf(it) }.orEmpty(),
            vaultedPaymentMethods = json.objects("vaultedPaymentMethods").map { v ->
                PrimerVaultedPaymentMethod(
                    id = v.getString("id"),
                    paymentMethodType = v.getString("type"),
                    paymentInstrumentData = PaymentInstrumentData(
                        network = v.stringOrNull("network"),
                        last4Digits = v.intOrNull("last4Digits"),
                        expirationMonth = v.intOrNull("expirationMonth"),
                        expirationYear = v.intOrNull("expirationYear"),
                        cardholderName = v.stringOrNull("cardholderName"),
                        externalPayerInfo = v.optJSONObject("externalPayerInfo")?.let {
                            ExternalPayerInfo(it.stringOrNull("email"), it.stringOrNull("firstName"), it.stringOrNull("lastName"))
                        },
                        bankName = v.stringOrNull("bankName"),
                        accountNumberLast4Digits = v.stringOrNull("accountNumberLast4Digits"),
                    ),
                )
            },
            klarnaCategories = json.objects("klarnaCategories").map { KlarnaCategory(it.getString("id"), it.getString("name")) },
            captureVaultedCardCvv = json.optBoolean("captureVaultedCardCvv", false),
        )

        private fun defaultCategories(type: String) = when (PaymentMethodType.safeValueOf(type)) {
            PaymentMethodType.PAYMENT_CARD -> listOf(
                PrimerPaymentMethodManagerCategory.CARD_COMPONENTS,
                PrimerPaymentMethodManagerCategory.RAW_DATA,
            )
            PaymentMethodType.KLARNA -> listOf(PrimerPaymentMethodManagerCategory.KLARNA)
            PaymentMethodType.ADYEN_BLIK, PaymentMethodType.ADYEN_MBWAY, PaymentMethodType.XENDIT_OVO ->
                listOf(PrimerPaymentMethodManagerCategory.RAW_DATA)
            else -> listOf(PrimerPaymentMethodManagerCategory.NATIVE_UI)
        }

        private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else getString(key)

        private fun JSONObject.intOrNull(key: String): Int? = if (isNull(key)) null else getInt(key)

        private fun JSONObject.objects(key: String): List<JSONObject> =
            optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()

        private fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }
    }
}
