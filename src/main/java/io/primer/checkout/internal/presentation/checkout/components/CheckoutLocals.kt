package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.staticCompositionLocalOf

import io.primer.android.data.settings.PrimerSettings

/**
 * No usable default: reading this without a provider throws. Being static, a new value recomposes
 * everything below the provider, not just readers.
 */
internal val LocalPrimerSettings =
    staticCompositionLocalOf<PrimerSettings> { error("PrimerSettings not provided.") }

/** Whether checkout is running as an inline embedded flow. */
internal val LocalIsInlineFlow = staticCompositionLocalOf { false }

/** Dismiss action; a no-op unless provided. */
internal val LocalDismissAction = staticCompositionLocalOf<() -> Unit> { {} }

/** Retry action; a no-op unless provided. */
internal val LocalRetryAction = staticCompositionLocalOf<() -> Unit> { {} }

/** Optional action for switching to other payment methods; null unless provided. */
internal val LocalOtherMethodsAction = staticCompositionLocalOf<(() -> Unit)?> { null }
