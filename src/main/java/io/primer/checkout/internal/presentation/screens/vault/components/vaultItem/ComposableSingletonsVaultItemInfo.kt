/*
 * Holds one composable lambda that emits no UI, kept as a single instance.
 */
package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.runtime.Composable

object ComposableSingletonsVaultItemInfo {
    internal val emptyContent: @Composable () -> Unit =
        @Composable {}
}
