package io.primer.checkout.internal.presentation.constants

import androidx.compose.ui.graphics.Color

/** Brand colours of payment methods, fixed whatever the theme. */
internal object PaymentMethodColors {
    /** The pink behind the Klarna logo. */
    val klarnaPink = Color(0xFFFFB3C7)
}
