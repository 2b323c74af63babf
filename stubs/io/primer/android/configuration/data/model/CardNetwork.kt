// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.configuration.data.model

object CardNetwork {
    enum class Type(val displayName: String) {
        VISA("Visa"),
        MASTERCARD("Mastercard"),
        AMEX("American Express"),
        DISCOVER("Discover"),
        JCB("JCB"),
        DINERS_CLUB("Diners Club"),
        MAESTRO("Maestro"),
        OTHER("Card"),
        ;

        companion object {
            fun valueOrNull(value: String?): Type? = entries.find { it.name == value?.uppercase() }
        }
    }
}
