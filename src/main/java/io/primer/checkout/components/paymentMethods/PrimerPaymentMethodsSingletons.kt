package io.primer.checkout.components.paymentMethods

import androidx.compose.runtime.Composable
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod

/**
 * The default [PrimerPaymentMethods] slots, held once so every use passes the same instances.
 */
public object PrimerPaymentMethodsSingletons {
    /** [PaymentMethodsDefaults.SectionHeader]. */
    public val header: @Composable () -> Unit = {
        PaymentMethodsDefaults.SectionHeader()
    }

    /** [PaymentMethodsDefaults.Method] for each method and its select callback. */
    public val method: @Composable (PrimerPaymentMethod, () -> Unit) -> Unit = { paymentMethod, onClick ->
        PaymentMethodsDefaults.Method(paymentMethod, onClick)
    }
}
