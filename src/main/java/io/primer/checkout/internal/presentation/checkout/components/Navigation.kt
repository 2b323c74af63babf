package io.primer.checkout.internal.presentation.checkout.components

/**
 * Navigation behaviour options: [None], [Back] and [Auto].
 */
sealed interface Navigation {
    /**
     * Data objects give a readable toString, for example "Back" rather than a hash.
     */
    data object None : Navigation
    data object Back : Navigation
    data object Auto : Navigation
}
