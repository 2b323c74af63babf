package io.primer.checkout.internal.presentation.screens.vault.manage

import androidx.compose.runtime.Composable

/**
 * Holds the EditToggleButton composable lambdas for its
 * three state combinations.
 */
internal object ComposableSingletonsEditToggleButton {

  /**
   * Edit mode on and enabled; clicks do nothing here since onToggle is empty.
   */
  internal val editModePreview: @Composable () -> Unit = {
    EditToggleButton(
      isEditMode = true,
      enabled = true,
      onToggle = {}
    )
  }

  internal val viewModePreview: @Composable () -> Unit = {
    EditToggleButton(
      isEditMode = false,
      enabled = true,
      onToggle = {}
    )
  }

  /**
   * Disabled, edit mode off; no lambda covers disabled with edit mode on.
   */
  internal val disabledPreview: @Composable () -> Unit = {
    EditToggleButton(
      isEditMode = false,
      enabled = false,
      onToggle = {}
    )
  }
}
