package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.runtime.Composable

/**
 * The value is a fixed empty string and the change callback discards input, so typing never alters
 * what this preview shows.
 */
object ComposableSingletonsVaultCvvInput {
    // Preview content: empty, enabled CVV input of length 3
    internal val preview: @Composable () -> Unit = {
        VaultCvvInput(
            "",
            { _ -> },
            true,
            3
        )
    }
}
