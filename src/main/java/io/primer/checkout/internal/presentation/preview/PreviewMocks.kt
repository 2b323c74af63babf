package io.primer.checkout.internal.presentation.preview

import io.primer.android.PrimerSessionIntent
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.domain.tokenization.models.PaymentInstrumentData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod

/** Made-up data for previews. */
internal object PreviewMocks {
    /** A saved Visa card ending in 4242. */
    val vaultedPaymentMethod = PrimerVaultedPaymentMethod(
        id = "preview-vaulted-card",
        paymentMethodType = "PAYMENT_CARD",
        paymentInstrumentData = PaymentInstrumentData(
            network = "VISA",
            last4Digits = 4242,
            expirationMonth = 12,
            expirationYear = 2030,
            cardholderName = "Jane Doe",
        ),
    )
}

/** Payment methods for previews: a card and Klarna, neither with a surcharge. */
internal val mockPaymentMethods: List<PrimerPaymentMethod> = listOf(
    PrimerPaymentMethod(
        paymentMethodType = "PAYMENT_CARD",
        paymentMethodName = "Card",
        supportedPrimerSessionIntents = listOf(PrimerSessionIntent.CHECKOUT, PrimerSessionIntent.VAULT),
        paymentMethodManagerCategories = listOf(PrimerPaymentMethodManagerCategory.RAW_DATA),
        surcharge = null,
    ),
    PrimerPaymentMethod(
        paymentMethodType = "KLARNA",
        paymentMethodName = "Klarna",
        supportedPrimerSessionIntents = listOf(PrimerSessionIntent.CHECKOUT),
        paymentMethodManagerCategories = listOf(PrimerPaymentMethodManagerCategory.KLARNA),
        surcharge = null,
    ),
)
