package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController

/**
 * State of an inline overlay: the [Screen] it was opened on and the navigation controller
 * that drives it while it is presented.
 */
internal class InlineOverlayState {
    /**
     * Non-null while an overlay is presented; equals the [Screen] the overlay opened on.
     * Cleared to null on close.
     */
    var startDestination by mutableStateOf<Screen?>(null)
        private set

    var controller: NavHostController? by mutableStateOf(null)

    /**
     * Clears the overlay and drops its controller.
     */
    fun close() {
        // Dropping the controller makes a later navigateOrOpen open a new overlay instead of
        // navigating the closed one.
        startDestination = null
        controller = null
    }

    /**
     * If no overlay is currently presented, opens it showing [screen] directly. Idempotent.
     */
    fun openIfClosed(screen: Screen) {
        if (startDestination == null) startDestination = screen
    }

    /**
     * Advances the active overlay to [screen] while one is presented, or opens it (starting on
     * [screen]) if none is.
     */
    fun navigateOrOpen(screen: Screen) {
        // While no controller is attached, this overwrites the start destination, even if an
        // overlay is already open.
        controller?.navigate(screen) ?: run { startDestination = screen }
    }
}
