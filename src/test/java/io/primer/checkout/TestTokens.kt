package io.primer.checkout

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/** Client tokens as a merchant's backend would make them: base64 of a JSON client session. */
object TestTokens {
    fun token(session: JSONObject): String = Base64.encodeToString(session.toString().toByteArray(), Base64.NO_WRAP)

    fun method(type: String, name: String, surcharge: Any? = null): JSONObject =
        JSONObject().put("type", type).put("name", name).apply { if (surcharge != null) put("surcharge", surcharge) }

    fun session(vararg methods: JSONObject): JSONObject = JSONObject()
        .put("orderId", "order-1")
        .put("currencyCode", "EUR")
        .put("amount", 1250)
        .put("paymentMethods", JSONArray(methods.toList()))
}
