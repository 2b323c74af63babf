package io.primer.checkout.internal.domain.utils

import io.primer.android.configuration.domain.model.Surcharge

/** Sentinel for a surcharge that may apply but whose amount is unknown. */
internal const val SURCHARGE_MAY_APPLY = 100000

/** The surcharge amount in minor units, or [SURCHARGE_MAY_APPLY] when the amount is unknown. */
internal val Surcharge.value: Int get() = amount ?: SURCHARGE_MAY_APPLY
