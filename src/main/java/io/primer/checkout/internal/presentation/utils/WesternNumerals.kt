package io.primer.checkout.internal.presentation.utils

/**
 * Keeps only the decimal digits of this string, each written as its western digit 0–9: digits
 * of any script (for example Arabic-Indic "١٢٣" or full-width "１２３") become "123", and
 * everything that is not a digit is dropped.
 */
internal fun String.toWesternNumeralsOnly(): String {
    val result = StringBuilder(length)
    var index = 0
    // Walks code points rather than chars, so digits outside the basic plane count too.
    while (index < length) {
        val codePoint = Character.codePointAt(this, index)
        if (Character.isDigit(codePoint)) {
            result.append('0' + Character.digit(codePoint, 10))
        }
        index += Character.charCount(codePoint)
    }
    return result.toString()
}
