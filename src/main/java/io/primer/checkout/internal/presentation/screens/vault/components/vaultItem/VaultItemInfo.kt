package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.runtime.Composable

/**
 * Model for vault item info (title, subtitle, optional trailing text, expiry, a11y description).
 */
internal data class VaultItemInfo(
    val title: String,
    val subtitle: String,
    val trailingText: String? = null,
    val expiryText: String? = null,
    val contentDescription: String? = null,
    val icon: @Composable () -> Unit = {}
)
