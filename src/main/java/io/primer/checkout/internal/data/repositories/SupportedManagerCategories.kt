/*
 * Names the manager categories that let a non-card payment method pass the repository's
 * supported-method filter.
 */
package io.primer.checkout.internal.data.repositories

import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory

internal val SUPPORTED_MANAGER_CATEGORIES =
    setOf(
        PrimerPaymentMethodManagerCategory.NATIVE_UI,
        PrimerPaymentMethodManagerCategory.KLARNA,
        PrimerPaymentMethodManagerCategory.RAW_DATA,
    )
