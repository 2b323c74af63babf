/*
 * App bar description: Hidden, or Standard with an optional title and drawable icon. The title
 * defaults to start alignment, and navigation and actions default to Auto.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.annotation.DrawableRes

sealed interface AppBarSpec {
    data object Hidden : AppBarSpec

    data class Standard(
        val title: String? = null,
        @param:DrawableRes val icon: Int? = null,
        val titleAlignment: TitleAlignment = TitleAlignment.Start,
        val navigation: Navigation = Navigation.Auto,
        val actions: Actions = Actions.Auto,
    ) : AppBarSpec
}
