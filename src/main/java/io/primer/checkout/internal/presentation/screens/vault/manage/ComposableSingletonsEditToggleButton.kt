package io.primer.checkout.internal.presentation.screens.vault.manage

import androidx.compose.runtime.Composable

/**
 * Holds the EditToggleButton composable lambdas for its
 * three state combinations.
 */
internal object ComposableSingletonsEditToggleButton {

  /**
   * Selection on and enabled; clicks do nothing here since onClick is empty.
   */
  internal val lambda363984044: @Composable () -> Unit = {
    EditToggleButton(
      selectionMode = true,
      isEnabled = true,
      onClick = {}
    )
  }

  @Suppress("MagicNumber")
  internal val lambda1338037049: @Composable () -> Unit = {
    EditToggleButton(
      selectionMode = false,
      isEnabled = true,
      onClick = {}
    )
  }

  /**
   * Disabled, selection off; no lambda covers disabled with selection on.
   */
  @Suppress("MagicNumber")
  internal val lambda1181772453: @Composable () -> Unit = {
    EditToggleButton(
      selectionMode = false,
      isEnabled = false,
      onClick = {}
    )
  }
}
