package io.primer.checkout.internal.presentation.checkout.navigation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

/** The checkout sheet's (or inline overlay's) nav controller; null outside of one. */
internal val LocalSheetNavController = staticCompositionLocalOf<NavHostController?> { null }
