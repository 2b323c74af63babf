package io.primer.checkout.internal.presentation.checkout.components

/**
 * Horizontal placement of the title within the bar's content row.
 *
 * - [Start]: title sits at the start of the row.
 * - [Center]: title is centered in the row.
 */
enum class TitleAlignment {
    Start,
    Center,
}
