// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.ui.core.domain

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

/**
 * Formats in the session's currency and the default locale: 1250 EUR is "€12.50" in Locale.US. Without
 * a currency the amount is shown as a plain number with two decimals.
 */
class SessionFormatAmountToCurrencyInteractor(
    private val checkout: PrimerHeadlessUniversalCheckout,
) : FormatAmountToCurrencyInteractor {
    override fun execute(amount: Int): String {
        val currency = checkout.session().currencyCode?.let { Currency.getInstance(it) }
        val digits = currency?.defaultFractionDigits?.coerceAtLeast(0) ?: 2
        val format = if (currency != null) NumberFormat.getCurrencyInstance().apply { this.currency = currency } else NumberFormat.getNumberInstance()
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format.format(BigDecimal.valueOf(amount.toLong(), digits))
    }
}
